/*
 * Holds a reply's author name and text; AdapterCommentItem shows a reply with an empty name as a
 * blank row.
 */
package hq88.learn.model;

public class MoodReply {

	private String username;
	private String content;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
