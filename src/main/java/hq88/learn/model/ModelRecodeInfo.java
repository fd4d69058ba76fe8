/*
 * Holds one playback record: course and chapter names, an image path, a play count and a play
 * time. All are strings, so the count and time are never parsed as numbers here.
 */
package hq88.learn.model;

public class ModelRecodeInfo {

	private String courseName;
	private String chapterName;
	private String imagePath;
	private String playCount;
	private String playTime;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

}
