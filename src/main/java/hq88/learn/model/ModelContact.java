/*
 * Holds a single contact name string.
 */
package hq88.learn.model;

public class ModelContact {

	private String trueName;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

}
