// Stand-in for the platform client's global state: the main window, the login mode and the client context.
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import com.milatec.pf.util.sessionmanager.SessionUtil;

public class Global {

	/** The shell's main window. */
	public static JFrame mainFrame;

	/** 0 = services from the local Spring file (salary-local.xml); other values = through the offline server. */
	public static int loginmode = 0;

	/** Whether the server can be reached. */
	public static boolean connectServer = false;

	public static String serverUrl;

	public static String loginYear;

	/** Values of the signed-in session: user_id, role_id, set_year ..., the system parameters, menu_id and module_id of the open module. */
	public static ClientContext clientContext = new ClientContext();

	public static class ClientContext {
		private final Map attributes = new HashMap();

		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}
	}

	public static String getSetYear() {
		return SessionUtil.getUserInfoContext().getSetYear();
	}

	public static String getUserId() {
		return SessionUtil.getUserInfoContext().getUserID();
	}

	public static String getRoleId() {
		return SessionUtil.getUserInfoContext().getRoleID();
	}

	/** Menu id of the module the shell has open (the shell sets the client context's "menu_id"). */
	public static String getMenuId() {
		return (String) clientContext.getAttribute("menu_id");
	}

	/** Module id of the module the shell has open (the shell sets the client context's "module_id"). */
	public static String getModuleId() {
		return (String) clientContext.getAttribute("module_id");
	}
}
