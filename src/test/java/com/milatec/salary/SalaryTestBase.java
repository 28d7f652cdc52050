package com.milatec.salary;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Properties;

import org.junit.BeforeClass;

/**
 * Signs in as the program does (login mode 0, salary-session.properties) on the in-memory database
 * that the build's test settings name; the services then come from ServiceFactory.
 */
public abstract class SalaryTestBase {
	@BeforeClass
	public static void signIn() throws Exception {
		Properties p = new Properties();
		p.load(SalaryMain.class.getClassLoader().getResourceAsStream("salary-session.properties"));
		SessionUtil.login(p);
	}
}
