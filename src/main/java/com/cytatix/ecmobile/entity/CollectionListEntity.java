package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A page of collected goods.
 */
public class CollectionListEntity extends PageEntity {
	private List<CollectEntity> data;

	public List<CollectEntity> getData() {
		return data;
	}
}
