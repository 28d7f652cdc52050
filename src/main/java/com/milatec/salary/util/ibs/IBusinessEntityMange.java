/*
 * Declares an empty interface with no methods for business entity management.
 */
package com.milatec.salary.util.ibs;

public interface IBusinessEntityMange {
}
