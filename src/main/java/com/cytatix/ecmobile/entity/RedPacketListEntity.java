/*
 * Extends PageEntity, so it carries paginated data, and adds a data object holding a type string,
 * counts grouped by status and the list of RedPacketList entries.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class RedPacketListEntity extends PageEntity {

	private RedPacketListInfo data;

	public RedPacketListInfo getData() {
		return data;
	}

	public void setData(RedPacketListInfo data) {
		this.data = data;
	}

	/**
	 * Both nested classes are non-static, so each instance needs an enclosing RedPacketListEntity
	 * to be created in code, as in entity.new RedPacketListInfo().
	 */
	public class RedPacketListInfo {
		private String type;
		private RedPacketNum nums;
		private List<RedPacketList> redpacket_list;
		
		
		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public RedPacketNum getNums() {
			return nums;
		}

		public void setNums(RedPacketNum nums) {
			this.nums = nums;
		}

		public List<RedPacketList> getRedpacket_list() {
			return redpacket_list;
		}

		public void setRedpacket_list(List<RedPacketList> redpacket_list) {
			this.redpacket_list = redpacket_list;
		}
	}
	/**
	 * The three counts are strings, so callers that total or compare them must parse them and
	 * handle null or non-numeric text.
	 */
	public class RedPacketNum {
		private String available_num;
		private String await_activate_num;
		private String  unavailable_num;
		
		public String getAvailable_num() {
			return available_num;
		}
		public void setAvailable_num(String available_num) {
			this.available_num = available_num;
		}
		public String getAwait_activate_num() {
			return await_activate_num;
		}
		public void setAwait_activate_num(String await_activate_num) {
			this.await_activate_num = await_activate_num;
		}
		public String getUnavailable_num() {
			return unavailable_num;
		}
		public void setUnavailable_num(String unavailable_num) {
			this.unavailable_num = unavailable_num;
		}
	}

}
