/*
 * Friend entry for AdapterFriendList: display name, avatar path and the letter that the list uses
 * to group rows under its letter headers.
 */
package hq88.learn.model;

public class SortModel {

	private String trueName;
	private String logoPath;
	private String firstLetter;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

}
