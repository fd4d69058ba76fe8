/*
 * One post in the friends-circle feed, built by JsonUtil.parseMoodList from the reply's list
 * array, with Gson matching field names to keys. Besides the server fields it carries two public
 * booleans that start false on each parsed object and are then set by the client. The three nested
 * lists hold pictures, likers and replies, and callers must allow for any of them being null.
 */
package hq88.learn.model;

import java.util.List;

public class StudyFriendsCircleMood {

	/** 客户端状态：是否展开全文、当前用户是否点过喜欢 */
	public boolean isShowAll;
	public boolean isLove;

	/**
	 * The strings are kept as received; createTime is display text and is never parsed into a date
	 * here.
	 */
	private String uuid;
	private String truename;
	private String imagePath;
	private String content;
	private String createTime;
	private String sourceAddress;
	/**
	 * Each list is filled from the JSON array of the same name; an absent array leaves the field
	 * null rather than empty.
	 */
	private List<MoodPictuer> picList;
	private List<EnjoyUser> enjoyList;
	private List<MoodReply> commendList;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public List<MoodPictuer> getPicList() {
		return picList;
	}

	public void setPicList(List<MoodPictuer> picList) {
		this.picList = picList;
	}

	public List<EnjoyUser> getEnjoyList() {
		return enjoyList;
	}

	public void setEnjoyList(List<EnjoyUser> enjoyList) {
		this.enjoyList = enjoyList;
	}

	public List<MoodReply> getCommendList() {
		return commendList;
	}

	public void setCommendList(List<MoodReply> commendList) {
		this.commendList = commendList;
	}

}
