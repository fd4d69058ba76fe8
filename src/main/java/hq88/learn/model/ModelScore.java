/*
 * Holds one title; BusinessScore makes one per entry of the score_items string array.
 */
package hq88.learn.model;

public class ModelScore {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
