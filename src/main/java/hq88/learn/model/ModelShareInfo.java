/*
 * Holds one share entry made of a title, content and share time, all plain strings stored as
 * given.
 */
package hq88.learn.model;

public class ModelShareInfo {

	private String title;
	private String content;
	private String shareTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

}
