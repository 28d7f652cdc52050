package com.milatec.salary.dao;

import static org.junit.Assert.assertTrue;

import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.util.ServiceFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs whose given Oracle SQL H2 reads otherwise, run through the services as the screens call them. */
public class OracleFormsTest extends BusinessFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("OF1");
	}

	/** GenerateBill in reference mode finds the unit's bill of the month (a ? in the select lists of a union). */
	@Test
	public void referenceBillIsFound() throws Exception {
		assertTrue(ServiceFactory.getSalaryManageService().checkBillExist(year(), month(), "EN_OF1", "001", "en"));
	}
}
