/*
 * Holds a single job name string.
 */
package hq88.learn.model;

public class ModelMyPostItem {

	private String jobName;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

}
