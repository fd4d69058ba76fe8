/*
 * Holds the state of one chapter download: title, course image path, two int state fields and byte
 * progress.
 */
package hq88.learn.model;

public class ModelCourseDownloadMsg {

	private String chapterTitle;
	private String courseImagePath;
	/**
	 * The download state and the isDownloading flag are plain ints with no range checks in this
	 * class.
	 */
	private int downlondState;
	private int isDownloading;
	/**
	 * Progress and total size are longs, so sizes above the int maximum of 2147483647 still fit.
	 */
	private long progressSize;
	private long totalSize;

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getCourseImagePath() {
		return courseImagePath;
	}

	public void setCourseImagePath(String courseImagePath) {
		this.courseImagePath = courseImagePath;
	}

	public int getDownlondState() {
		return downlondState;
	}

	public void setDownlondState(int downlondState) {
		this.downlondState = downlondState;
	}

	public int getIsDownloading() {
		return isDownloading;
	}

	public void setIsDownloading(int isDownloading) {
		this.isDownloading = isDownloading;
	}

	public long getProgressSize() {
		return progressSize;
	}

	public void setProgressSize(long progressSize) {
		this.progressSize = progressSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

}
