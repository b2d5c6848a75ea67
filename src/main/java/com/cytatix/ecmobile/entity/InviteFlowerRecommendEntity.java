package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A page of recommended invitations.
 */
public class InviteFlowerRecommendEntity extends PageEntity {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
