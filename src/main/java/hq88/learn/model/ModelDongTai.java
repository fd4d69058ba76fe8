/*
 * Holds one activity feed entry: the poster's name, a logo path, the text and a creation time, all
 * kept as plain strings.
 */
package hq88.learn.model;

public class ModelDongTai {

	private String truename;
	private String logo;
	private String content;
	private String createTime;

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

}
