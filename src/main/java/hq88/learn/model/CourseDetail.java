package hq88.learn.model;

import java.util.List;

/**
 * Data holder for one course's details: a result code and message, display fields, and two lists,
 * one of CaptureInfo and one of CourseInfoEnjoy, with a getter and setter per field and no
 * validation.
 */
public class CourseDetail {

	private int code;
	private String message;
	private String courseName;
	private String teacherName;
	/**
	 * playCount, shareCount and courseScore are kept as strings, so no numeric parsing or range
	 * check happens here.
	 */
	private String playCount;
	private String imagePath;
	private String shareCount;
	private String courseScore;
	/**
	 * isExam is a String while isScore is an int, so callers have to test the two flags
	 * differently.
	 */
	private String isExam;
	private int isScore;
	/**
	 * Both lists stay null until set, and the setters store the given references without copying.
	 */
	private List<CaptureInfo> list;
	private List<CourseInfoEnjoy> enjoyCourseList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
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

	public String getCourseScore() {
		return courseScore;
	}

	public void setCourseScore(String courseScore) {
		this.courseScore = courseScore;
	}

	public int getIsScore() {
		return isScore;
	}

	public void setIsScore(int isScore) {
		this.isScore = isScore;
	}

	public List<CaptureInfo> getList() {
		return list;
	}

	public void setList(List<CaptureInfo> list) {
		this.list = list;
	}

	public List<CourseInfoEnjoy> getEnjoyCourseList() {
		return enjoyCourseList;
	}

	public void setEnjoyCourseList(List<CourseInfoEnjoy> enjoyCourseList) {
		this.enjoyCourseList = enjoyCourseList;
	}

	public String getIsExam() {
		return isExam;
	}

	public void setIsExam(String isExam) {
		this.isExam = isExam;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

}
