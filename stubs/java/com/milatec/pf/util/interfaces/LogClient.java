// Stand-in for the platform's client log: writes to stderr.
package com.milatec.pf.util.interfaces;

public class LogClient {

	public static void error(String message) {
		System.err.println("ERROR " + message);
	}
}
