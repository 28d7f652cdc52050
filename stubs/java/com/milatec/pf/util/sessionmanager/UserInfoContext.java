// Stand-in for the platform's signed-in user: user, role, region and business year.
package com.milatec.pf.util.sessionmanager;

public class UserInfoContext {

	private final String userID;
	private final String roleID;
	private final String rgCode;
	private final String setYear;

	public UserInfoContext(String userID, String roleID, String rgCode, String setYear) {
		this.userID = userID;
		this.roleID = roleID;
		this.rgCode = rgCode;
		this.setYear = setYear;
	}

	public String getUserID() {
		return userID;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRgCode() {
		return rgCode;
	}

	public String getSetYear() {
		return setYear;
	}
}
