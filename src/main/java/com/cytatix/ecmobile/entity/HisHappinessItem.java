/*
 * Aggregates one happiness payload: an integral string, an order-info object, and separate lists
 * of messages, received wishes, sent wishes and wishes. Each list is stored and returned by
 * reference and stays null until its setter runs, so readers should check for null before
 * iterating.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class HisHappinessItem {
	
	/**
	 * Kept as a string, so any arithmetic on it needs parsing by the caller.
	 */
	private String integral;
	
	private List<HisHappinessMessage> message;
	
	private HisHappinessOrderInfo order_info;
	
	private List<HisHappinessReceivedWish> received_wish;
	
	private List<HisHappinessSendWish> send_wish;
	
	private List<HisHappinessWish> wish;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public List<HisHappinessMessage> getMessage() {
		return message;
	}

	public void setMessage(List<HisHappinessMessage> message) {
		this.message = message;
	}

	public HisHappinessOrderInfo getOrder_info() {
		return order_info;
	}

	public void setOrder_info(HisHappinessOrderInfo order_info) {
		this.order_info = order_info;
	}

	public List<HisHappinessReceivedWish> getReceived_wish() {
		return received_wish;
	}

	public void setReceived_wish(List<HisHappinessReceivedWish> received_wish) {
		this.received_wish = received_wish;
	}

	public List<HisHappinessSendWish> getSend_wish() {
		return send_wish;
	}

	public void setSend_wish(List<HisHappinessSendWish> send_wish) {
		this.send_wish = send_wish;
	}

	public List<HisHappinessWish> getWish() {
		return wish;
	}

	public void setWish(List<HisHappinessWish> wish) {
		this.wish = wish;
	}
	

}
