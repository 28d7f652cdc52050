package com.milatec.salary;

import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Starts the salary client: opens the database (created on first use by salary-local.xml), signs in
 * locally (login mode 0) with the user of salary-session.properties and hands the shell the menu of
 * salary screens. An optional argument names a screen (class name or menu title) to open at start,
 * or, as host:port, the server that served the Web Start file.
 */
public class SalaryMain {
	public static void main(String[] args) throws Exception {
		BeanFactoryUtil.getSpringBeanFactory("salary-local.xml");
		Properties session = new Properties();
		InputStream in = SalaryMain.class.getClassLoader().getResourceAsStream("salary-session.properties");
		try {
			session.load(in);
		} finally {
			in.close();
		}
		SessionUtil.login(session);
		ClientShell shell = ClientShell.start("salary-menu.xml");
		if (args.length > 0 && args[0].indexOf(':') > -1) {
			// The Web Start file (salaryservlet.Salary) passes the server as host:port.
			Global.serverUrl = args[0];
		} else if (args.length > 0) {
			shell.open(args[0]);
		}
	}
}
