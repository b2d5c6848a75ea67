/*
 * Describes one selectable red packet by id, name and a default flag, all strings.
 */
package com.cytatix.ecmobile.entity;

public class CheckOutOtherInfoRedPacketInfo {
	private String red_packet_id;// 红包ID
	private String red_packet_name;// 红包名称
	/**
	 * Kept as a raw string with no boolean helper, so the meaning of each value is left to
	 * callers.
	 */
	private String red_packet_default;// 是否默认选中

	public String getRed_packet_default() {
		return red_packet_default;
	}

	public void setRed_packet_default(String red_packet_default) {
		this.red_packet_default = red_packet_default;
	}

	public String getRed_packet_name() {
		return red_packet_name;
	}

	public void setRed_packet_name(String red_packet_name) {
		this.red_packet_name = red_packet_name;
	}

	public String getRed_packet_id() {
		return red_packet_id;
	}

	public void setRed_packet_id(String red_packet_id) {
		this.red_packet_id = red_packet_id;
	}

}
