/*
 * Holds one student's public profile: uuid, name, logo path, sex, city and signature. Every field
 * is a string stored as given, so sex is compared as text.
 */
package hq88.learn.model;

public class NewStudentItem {

	private String uuid;
	private String truename;
	private String logo;
	private String sex;
	private String city;
	private String signature;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
