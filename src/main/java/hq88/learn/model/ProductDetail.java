/*
 * Gson target for a product-detail reply, parsed by JsonUtil.parseProductDetail with field names
 * matching the JSON keys. A missing code key leaves 0, and missing text keys stay null.
 */
package hq88.learn.model;

public class ProductDetail {

	private int code;
	private String productName;
	private String productIntroduction;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductIntroduction() {
		return productIntroduction;
	}

	public void setProductIntroduction(String productIntroduction) {
		this.productIntroduction = productIntroduction;
	}

}
