/*
 * Holds one store record for checkout. The outer entity extends BaseEntity and wraps a single
 * CheckOutPersonStoreDefaultInfo in data. That object carries distance, store id, delivering store
 * name, delivery fee and an error message, all kept as plain strings with no parsing or checks.
 */
package com.cytatix.ecmobile.entity;

public class CheckOutPersonStoreDafaultEntity extends BaseEntity
{
	private CheckOutPersonStoreDefaultInfo data;

	public CheckOutPersonStoreDefaultInfo getData()
	{
		return data;
	}

	public void setData(CheckOutPersonStoreDefaultInfo data)
	{
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing entity instance. Distance
	 * and fee stay strings, so callers must convert them if they need numbers.
	 */
	public class CheckOutPersonStoreDefaultInfo
	{
		private String distance;
		private String store_id;
		private String deliver_store_name;
		private String deliver_fee;
		private String error_msg;

		public String getDistance()
		{
			return distance;
		}

		public void setDistance(String distance)
		{
			this.distance = distance;
		}

		public String getStore_id()
		{
			return store_id;
		}

		public void setStore_id(String store_id)
		{
			this.store_id = store_id;
		}

		public String getDeliver_store_name()
		{
			return deliver_store_name;
		}

		public void setDeliver_store_name(String deliver_store_name)
		{
			this.deliver_store_name = deliver_store_name;
		}

		public String getDeliver_fee()
		{
			return deliver_fee;
		}

		public void setDeliver_fee(String deliver_fee)
		{
			this.deliver_fee = deliver_fee;
		}

		public String getError_msg()
		{
			return error_msg;
		}

		public void setError_msg(String error_msg)
		{
			this.error_msg = error_msg;
		}
	}
}
