// Stand-in for the platform's application exception: an error code and a message shown to the user.
package com.milatec.pf.util.exception;

public class AppException extends Exception {

	private String errorCode = "";

	public AppException(String message) {
		super(message);
	}

	public AppException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
