/*
 * Describes one red packet entry: id, image, price, title and description as strings, start and
 * end dates as longs, and an int state, each with a plain getter and setter and no checks.
 */
package com.cytatix.ecmobile.entity;

public class RedPacketList {

	private String rpacket_id;
	private String rpacket_customimg;
	/**
	 * The price is text, not a number, so it must be parsed before any sum or comparison, and null
	 * or empty text must be handled by the caller.
	 */
	private String rpacket_price;
	private String rpacket_title;
	private String rpacket_desc;
	/**
	 * The dates are bare long values with no unit or conversion applied in this class, so any
	 * formatting or comparison between start and end is left to the caller.
	 */
	private long rpacket_start_date;
	private long rpacket_end_date;
	/**
	 * Any int is accepted; this class defines no constants for the state and does not validate its
	 * range.
	 */
	private int rpacket_state;
	
	
	public String getRpacket_id() {
		return rpacket_id;
	}
	public void setRpacket_id(String rpacket_id) {
		this.rpacket_id = rpacket_id;
	}
	public String getRpacket_customimg() {
		return rpacket_customimg;
	}
	public void setRpacket_customimg(String rpacket_customimg) {
		this.rpacket_customimg = rpacket_customimg;
	}
	public String getRpacket_price() {
		return rpacket_price;
	}
	public void setRpacket_price(String rpacket_price) {
		this.rpacket_price = rpacket_price;
	}
	public String getRpacket_title() {
		return rpacket_title;
	}
	public void setRpacket_title(String rpacket_title) {
		this.rpacket_title = rpacket_title;
	}
	public String getRpacket_desc() {
		return rpacket_desc;
	}
	public void setRpacket_desc(String rpacket_desc) {
		this.rpacket_desc = rpacket_desc;
	}
	public long getRpacket_start_date() {
		return rpacket_start_date;
	}
	public void setRpacket_start_date(long rpacket_start_date) {
		this.rpacket_start_date = rpacket_start_date;
	}
	public long getRpacket_end_date() {
		return rpacket_end_date;
	}
	public void setRpacket_end_date(long rpacket_end_date) {
		this.rpacket_end_date = rpacket_end_date;
	}
	public int getRpacket_state() {
		return rpacket_state;
	}
	public void setRpacket_state(int rpacket_state) {
		this.rpacket_state = rpacket_state;
	}
	
	
}
