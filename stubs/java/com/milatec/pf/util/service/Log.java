// Stand-in for the platform's server-side log: writes to stderr.
package com.milatec.pf.util.service;

public class Log {

	public static void error(String message) {
		System.err.println("ERROR " + message);
	}
}
