/*
 * Pairs a user record of the nested FlowerRobberPersonInfoEntity type with a list of
 * MyFlowerCellItem entries; both are held by reference and stay null until set.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class MyFlowerItem {

	/**
	 * Package-private, unlike the list below, so classes in this package can read it without the
	 * getter.
	 */
	FlowerRobberPersonInfoEntity.FlowerRobberPersonInfoItem user;
	
	private List<MyFlowerCellItem> flowers;

	

	public FlowerRobberPersonInfoEntity.FlowerRobberPersonInfoItem getUser() {
		return user;
	}

	public void setUser(FlowerRobberPersonInfoEntity.FlowerRobberPersonInfoItem user) {
		this.user = user;
	}

	public List<MyFlowerCellItem> getFlowers() {
		return flowers;
	}

	public void setFlowers(List<MyFlowerCellItem> flowers) {
		this.flowers = flowers;
	}
	
	
}
