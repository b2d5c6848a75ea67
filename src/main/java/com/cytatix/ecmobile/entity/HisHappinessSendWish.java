/*
 * Pairs one sender's name, rank, image and time with the list of wishes they sent, reusing
 * HisHappinessReceivedWish for each entry.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Someone who sent wishes, with the wishes.
 */
public class HisHappinessSendWish {
	private String name;
	private String rank;
	private String img;
	private String time;
	private List<HisHappinessReceivedWish> wish;

	public String getName() {
		return name;
	}

	public String getRank() {
		return rank;
	}

	public String getImg() {
		return img;
	}

	public String getTime() {
		return time;
	}

	public List<HisHappinessReceivedWish> getWish() {
		return wish;
	}
}
