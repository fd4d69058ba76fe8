/*
 * Holds one picture's small-image path and its width and height; the size values are strings that
 * need parsing before any layout math.
 */
package hq88.learn.model;

public class MoodPictuer {

	private String smallPicPath;
	private String picWidth;
	private String picHeight;

	public String getSmallPicPath() {
		return smallPicPath;
	}

	public void setSmallPicPath(String smallPicPath) {
		this.smallPicPath = smallPicPath;
	}

	public String getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(String picWidth) {
		this.picWidth = picWidth;
	}

	public String getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(String picHeight) {
		this.picHeight = picHeight;
	}

}
