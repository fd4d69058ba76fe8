/*
 * Holds a student-list response: an int code, the matching NewStudentItem entries, and a
 * totalCount kept as a String, unlike the int in CourseInfos.
 */
package hq88.learn.model;

import java.util.List;

public class NewStudents {

	private int code;
	private String totalCount;
	private List<NewStudentItem> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public List<NewStudentItem> getList() {
		return list;
	}

	public void setList(List<NewStudentItem> list) {
		this.list = list;
	}

}
