// Stand-in for the platform's framework exception (an AppException with an error code).
package com.milatec.pf.util.exception;

public class FAppException extends AppException {

	public FAppException(String errorCode, String message) {
		super(errorCode, message);
	}
}
