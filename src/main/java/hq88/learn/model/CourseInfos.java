/*
 * Holds a course-list response: an int status code, a totalCount kept separately from the list's
 * own size, and the CourseInfo items.
 */
package hq88.learn.model;

import java.util.List;

public class CourseInfos {

	private int code;
	private int totalCount;
	private List<CourseInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<CourseInfo> getList() {
		return list;
	}

	public void setList(List<CourseInfo> list) {
		this.list = list;
	}

}
