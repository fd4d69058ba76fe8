/*
 * Plain data holder for a result code plus five separate lists of CollegeCourseTypeItem, each
 * reached through its own getter and setter, with no logic of its own.
 */
package hq88.learn.model;

import java.util.List;

public class CollegeCourseType {

	/**
	 * The code is stored exactly as given; nothing here interprets its value.
	 */
	private int code;
	/**
	 * Each list stays null until its setter is called, and the setter keeps the caller's list
	 * reference, so later changes to that list show through the getter.
	 */
	private List<CollegeCourseTypeItem> systemPostTypeList;
	private List<CollegeCourseTypeItem> customPostTypeList;
	private List<CollegeCourseTypeItem> capacityPostTypeList;
	private List<CollegeCourseTypeItem> industryPostTypeList;
	private List<CollegeCourseTypeItem> enterprisePostTypeList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<CollegeCourseTypeItem> getSystemPostTypeList() {
		return systemPostTypeList;
	}

	public void setSystemPostTypeList(
			List<CollegeCourseTypeItem> systemPostTypeList) {
		this.systemPostTypeList = systemPostTypeList;
	}

	public List<CollegeCourseTypeItem> getCustomPostTypeList() {
		return customPostTypeList;
	}

	public void setCustomPostTypeList(
			List<CollegeCourseTypeItem> customPostTypeList) {
		this.customPostTypeList = customPostTypeList;
	}

	public List<CollegeCourseTypeItem> getCapacityPostTypeList() {
		return capacityPostTypeList;
	}

	public void setCapacityPostTypeList(
			List<CollegeCourseTypeItem> capacityPostTypeList) {
		this.capacityPostTypeList = capacityPostTypeList;
	}

	public List<CollegeCourseTypeItem> getIndustryPostTypeList() {
		return industryPostTypeList;
	}

	public void setIndustryPostTypeList(
			List<CollegeCourseTypeItem> industryPostTypeList) {
		this.industryPostTypeList = industryPostTypeList;
	}

	public List<CollegeCourseTypeItem> getEnterprisePostTypeList() {
		return enterprisePostTypeList;
	}

	public void setEnterprisePostTypeList(
			List<CollegeCourseTypeItem> enterprisePostTypeList) {
		this.enterprisePostTypeList = enterprisePostTypeList;
	}

}
