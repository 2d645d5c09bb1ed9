/*
 * Plain holder for one purchase's product, user, server, channel and order data, including the
 * URLs that request the order and check its state.
 */
package com.mellevex.east2westsdk;

public class ConfigProducts {
	/** 一次购买的商品与订单信息 */
	public static class Item {
		public String sProductIndex;
		public String sProductName;
		public String sProductPrice;
		public String sUserId;
		public String sServerId;
		public String sChannelId;
		public String sPayChannelId;
		public String sRequestOrderInfoURL;
		public String sQueryTradeStateURL;
		public String sCPOrderId;
	}
}
