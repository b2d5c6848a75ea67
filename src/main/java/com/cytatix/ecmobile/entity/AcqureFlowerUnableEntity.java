package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Counterpart of AcqureFlowerAbleEntity. Here the paging field is named pagination, so its
 * accessors are getPagination and setPagination.
 */
public class AcqureFlowerUnableEntity extends BaseEntity {
	
	private PaginatedEntity pagination;
	private List<AcqureFlowerUnableInfo> data;

	public List<AcqureFlowerUnableInfo> getData() {
		return data;
	}

	public void setData(List<AcqureFlowerUnableInfo> data) {
		this.data = data;
	}

	public PaginatedEntity getPagination() {
		return pagination;
	}

	public void setPagination(PaginatedEntity pagination) {
		this.pagination = pagination;
	}

}
