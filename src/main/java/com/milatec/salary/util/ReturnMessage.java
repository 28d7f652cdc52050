package com.milatec.salary.util;

import java.io.Serializable;

/**
 * Result of a check or a batch operation: whether it succeeded and a message for the user.
 */
public class ReturnMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isTrue = false;

	private String message = "";

	public boolean isTrue() {
		return isTrue;
	}

	public void setTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
