package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Counterpart of AcqureFlowerAbleEntity: the same answer's paginated, read through getPagination
 * and setPagination.
 */
public class AcqureFlowerUnableEntity extends BaseEntity {
	
	private PaginatedEntity paginated;
	private List<AcqureFlowerUnableInfo> data;

	public List<AcqureFlowerUnableInfo> getData() {
		return data;
	}

	public void setData(List<AcqureFlowerUnableInfo> data) {
		this.data = data;
	}

	public PaginatedEntity getPagination() {
		return paginated;
	}

	public void setPagination(PaginatedEntity pagination) {
		this.paginated = pagination;
	}

}
