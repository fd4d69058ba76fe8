/*
 * Person row shown by QyServiceAdapter with name, logo, sex and signature as plain strings. The
 * tests expect sex "1" to give the boy icon and "0" the girl icon.
 */
package hq88.learn.model;

public class QyServiceModelItem {

	private String trueName;
	private String logo;
	private String sex;
	private String signature;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
