/*
 * Holds one message: title, content, sender name and send time as strings, plus a read flag.
 */
package hq88.learn.model;

public class ModelEmailInfo {

	private String title;
	private String content;
	private String sendName;
	private String sendTime;
	/**
	 * The read flag is an int, not a boolean, so its meaning depends on the values the code that
	 * sets it uses.
	 */
	private int isread;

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

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

}
