/*
 * Declares a DAO type that adds nothing of its own, so it behaves exactly as GeneralDAO.
 */
package com.milatec.salary.dao;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class SalaryDAO extends GeneralDAO {
}
