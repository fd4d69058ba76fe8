package hq88.learn.model;

import java.util.List;

/**
 * Data holder for a home page response: a result code, a sign flag and three lists of
 * HomePageItemInfo, exposed through plain getters and setters.
 */
public class HomePageInfos {

	private int code;
	private List<HomePageItemInfo> noticeList;
	private List<HomePageItemInfo> superScholarList;
	private List<HomePageItemInfo> studentList;
	/**
	 * signFlag is stored as given; no meaning is assigned to its values here.
	 */
	private int signFlag;

	public int getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(int signFlag) {
		this.signFlag = signFlag;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<HomePageItemInfo> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<HomePageItemInfo> noticeList) {
		this.noticeList = noticeList;
	}

	public List<HomePageItemInfo> getSuperScholarList() {
		return superScholarList;
	}

	public void setSuperScholarList(List<HomePageItemInfo> superScholarList) {
		this.superScholarList = superScholarList;
	}

	public List<HomePageItemInfo> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<HomePageItemInfo> studentList) {
		this.studentList = studentList;
	}

}
