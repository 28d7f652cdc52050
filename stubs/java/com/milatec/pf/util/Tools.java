// Stand-in for the platform's small helpers: the current time as text and the database link suffix.
package com.milatec.pf.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	/** The current time as yyyy-MM-dd HH:mm:ss (the form the code writes into last_ver columns). */
	public static String getCurrDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Suffix naming the remote platform database; the platform tables are local here, so none. */
	public static String addDbLink() {
		return "";
	}
}
