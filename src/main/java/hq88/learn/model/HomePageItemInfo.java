/*
 * Holds one home-page entry: its uuid, a title and an image path, all plain strings stored as
 * given.
 */
package hq88.learn.model;

public class HomePageItemInfo {

	private String uuid;
	private String title;
	private String imagePath;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
