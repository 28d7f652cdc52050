// Stand-in for the platform's session: the sign-in (login mode 0), the user, the system parameters and the services.
package com.milatec.pf.util.sessionmanager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class SessionUtil {

	/** The Spring file holding the services. */
	private static final String SERVER_FILE = "salary-local.xml";

	private static UserInfoContext userInfo = new UserInfoContext(null, null, null, null);

	private static final Map paraMap = new HashMap();

	private static int type;

	/**
	 * Signs in locally: keys user_id, user_code, user_name, role_id, rg_code, set_year. Sets the client
	 * context and loads the system parameters (sys_userpara, plus SET_YEAR of the sign-in) through the bean "sal.dao".
	 */
	public static void login(Properties p) {
		userInfo = new UserInfoContext(p.getProperty("user_id"), p.getProperty("role_id"),
				p.getProperty("rg_code"), p.getProperty("set_year"));
		Global.loginmode = 0;
		Global.connectServer = true;
		Global.loginYear = userInfo.getSetYear();
		String[] keys = { "user_id", "user_code", "user_name", "role_id", "rg_code", "set_year" };
		for (int i = 0; i < keys.length; i++)
			Global.clientContext.setAttribute(keys[i], p.getProperty(keys[i]));

		GeneralDAO dao = (GeneralDAO) getServerBean("sal.dao");
		List rows = dao.findBySql("select chr_code, chr_value from sys_userpara");
		paraMap.clear();
		paraMap.put("SET_YEAR", userInfo.getSetYear());
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			String code = (String) row.get("chr_code");
			Object value = row.get("chr_value") == null ? "" : row.get("chr_value");
			paraMap.put(code, value);
			Global.clientContext.setAttribute(code, value);
		}
	}

	public static Object getServerBean(String name) {
		return BeanFactoryUtil.getSpringBeanFactory(SERVER_FILE).getBean(name);
	}

	/** The offline server's services; here the same local Spring file. */
	public static Object getOffServerBean(String name) {
		return getServerBean(name);
	}

	public static UserInfoContext getUserInfoContext() {
		return userInfo;
	}

	/** System parameters by code (chr_code of sys_userpara); the code may change values for the session. */
	public static Map getParaMap() {
		return paraMap;
	}

	/** The kind of session (the code sets 2 for a batch synchronisation run). */
	public static void setType(int t) {
		type = t;
	}
}
