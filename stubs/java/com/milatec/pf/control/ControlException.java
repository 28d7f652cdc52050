// Stands in for the platform's ControlException: a control or a layout could not be built.
package com.milatec.pf.control;

public class ControlException extends Exception {
	public ControlException(String message) {
		super(message);
	}

	public ControlException(String message, Throwable cause) {
		super(message, cause);
	}
}
