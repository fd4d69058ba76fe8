/*
 * Holds one comment on a shared post, with the same four text fields as CourseShare's author part:
 * author name, image path, time and content, all stored as given.
 */
package hq88.learn.model;

public class CourseShareComment {

	private String username;
	private String imagePath;
	private String shareTime;
	private String content;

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

}
