// Stand-in for the payment provider's SDK (which can't be had here): every payment answers unpaid.
package stubs.billing;

public class BillingStandIn {

	static boolean paid = false;

	/**
	 * Only a test's own call may set the answer to paid; no app code calls this.
	 */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * @return true when the payment went through
	 */
	public static boolean pay(String productUuid, String price) {
		return paid;
	}
}
