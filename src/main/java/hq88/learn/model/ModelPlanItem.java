/*
 * Holds one course row of a plan: name, image path, teacher, play count, score and a finished
 * flag. Unlike CourseInfo, isStudyFinished is a String here, so it is compared as text.
 */
package hq88.learn.model;

public class ModelPlanItem {

	private String courseName;
	private String imagePath;
	private String teacherName;
	private String playCount;
	private String score;
	private String isStudyFinished;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsStudyFinished() {
		return isStudyFinished;
	}

	public void setIsStudyFinished(String isStudyFinished) {
		this.isStudyFinished = isStudyFinished;
	}

}
