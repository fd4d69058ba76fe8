/*
 * One payable product row with id, name and price, all strings, so the price stays the text
 * received and any arithmetic needs parsing first.
 */
package hq88.learn.model;

public class ProductPayItem {

	private String productUuid;
	private String productName;
	private String productPrice;

	public String getProductUuid() {
		return productUuid;
	}

	public void setProductUuid(String productUuid) {
		this.productUuid = productUuid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

}
