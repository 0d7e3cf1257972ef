// Stand-in for the channel's game SDK: the order that a pay call answers with.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
	private final String cpOrderId;
	private final String orderAmount;

	public OrderInfo(String cpOrderId, String orderAmount) {
		this.cpOrderId = cpOrderId;
		this.orderAmount = orderAmount;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}
}
