/*
 * Holds one course from a course list: its id, name, cover image path, teacher, play count, score
 * and three flags. Each getter and setter passes the value through without checking it, so null or
 * any other value is stored exactly as given.
 */
package hq88.learn.model;

public class CourseInfo {

	private String courseUuid;
	private String courseName;
	private String imagePath;
	private String teacherName;
	/**
	 * The play count and score are kept as strings and are never parsed here.
	 */
	private String playCount;
	private String score;
	/**
	 * isStudyFinished and isCompany are ints while isExam is a String, so each flag must be tested
	 * by its own type.
	 */
	private int isStudyFinished;
	private String isExam;
	private int isCompany;

	public String getCourseUuid() {
		return courseUuid;
	}

	public void setCourseUuid(String courseUuid) {
		this.courseUuid = courseUuid;
	}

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

	public int getIsStudyFinished() {
		return isStudyFinished;
	}

	public void setIsStudyFinished(int isStudyFinished) {
		this.isStudyFinished = isStudyFinished;
	}

	public String getIsExam() {
		return isExam;
	}

	public void setIsExam(String isExam) {
		this.isExam = isExam;
	}

	public int getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(int isCompany) {
		this.isCompany = isCompany;
	}

}
