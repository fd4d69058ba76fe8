/*
 * Holds one entry with a name, a start and end time, and an isFinish flag; all four fields are
 * strings.
 */
package hq88.learn.model;

public class ModelJiHuaList {

	private String name;
	private String startTime;
	private String endTime;
	private String isFinish;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

}
