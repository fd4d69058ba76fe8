/*
 * Pairs a user's uuid with a display name; both are strings stored without checks.
 */
package hq88.learn.model;

public class EnjoyUser {

	private String userUuid;
	private String truename;

	public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

}
