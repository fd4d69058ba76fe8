/*
 * One certificate row for ZhengShuAdapter: a type code, a name and two credit counts, all strings.
 * The tests expect a header only where the type differs from the previous row, and expect types
 * "1" and "2" to choose different labels and icons.
 */
package hq88.learn.model;

public class ZhengShuItem {

	private String type;
	private String name;
	private String totalCredits;
	private String completedCredits;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTotalCredits() {
		return totalCredits;
	}

	public void setTotalCredits(String totalCredits) {
		this.totalCredits = totalCredits;
	}

	public String getCompletedCredits() {
		return completedCredits;
	}

	public void setCompletedCredits(String completedCredits) {
		this.completedCredits = completedCredits;
	}

}
