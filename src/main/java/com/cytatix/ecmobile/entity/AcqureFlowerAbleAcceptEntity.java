/*
 * Holds the server's answer to accepting an invited goods, with the accepted invite under
 * data.order_appinvite.
 */
package com.cytatix.ecmobile.entity;

/**
 * Answer to accepting an invited goods.
 */
public class AcqureFlowerAbleAcceptEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private AcqureFlowerAbleAccept order_appinvite;

		public AcqureFlowerAbleAccept getOrder_appinvite() {
			return order_appinvite;
		}
	}
}
