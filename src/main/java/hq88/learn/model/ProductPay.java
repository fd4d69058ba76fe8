/*
 * Gson target for a payable-product reply: an int code plus the ProductPayItem rows, where a
 * missing list key leaves the list null.
 */
package hq88.learn.model;

import java.util.List;

public class ProductPay {

	private int code;
	private List<ProductPayItem> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<ProductPayItem> getList() {
		return list;
	}

	public void setList(List<ProductPayItem> list) {
		this.list = list;
	}

}
