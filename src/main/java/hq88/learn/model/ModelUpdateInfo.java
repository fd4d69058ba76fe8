/*
 * Holds an update-check response: an int code, a message, low and high version strings and a
 * download address. The versions are raw strings, so ordering them takes parsing beyond plain
 * string comparison.
 */
package hq88.learn.model;

public class ModelUpdateInfo {

	private int code;
	private String message;
	private String lowVersion;
	private String highVersion;
	private String downloadUrl;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLowVersion() {
		return lowVersion;
	}

	public void setLowVersion(String lowVersion) {
		this.lowVersion = lowVersion;
	}

	public String getHighVersion() {
		return highVersion;
	}

	public void setHighVersion(String highVersion) {
		this.highVersion = highVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
