/*
 * Holds one shared post: author name and image, share time, text, a source address, support count
 * and state, and its comments. All setters store values as given, with no checks.
 */
package hq88.learn.model;

import java.util.List;

public class CourseShare {

	private String username;
	private String imagePath;
	private String shareTime;
	private String content;
	private String sourceAddress;
	/**
	 * The support count and support state are strings, not a number and a boolean, so callers must
	 * parse or compare them as text.
	 */
	private String supportNum;
	private String isSupport;
	/**
	 * Stores whatever list is set, by reference; it stays null until it is set.
	 */
	private List<CourseShareComment> commendList;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public List<CourseShareComment> getCommendList() {
		return commendList;
	}

	public void setCommendList(List<CourseShareComment> commendList) {
		this.commendList = commendList;
	}

}
