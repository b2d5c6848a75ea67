/*
 * Response holder for a paged list: the list of AcqureFlowerAbleInfo items plus the
 * PaginatedEntity for that page, both set and read through plain accessors with no checks.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Holds a page of AcqureFlowerAbleInfo items and the answer's paginated.
 */
public class AcqureFlowerAbleEntity extends BaseEntity {

	private PaginatedEntity paginated;
	private List<AcqureFlowerAbleInfo> data;

	public List<AcqureFlowerAbleInfo> getData() {
		return data;
	}

	public void setData(List<AcqureFlowerAbleInfo> data) {
		this.data = data;
	}

	public PaginatedEntity getPaginated() {
		return paginated;
	}

	public void setPaginated(PaginatedEntity paginated) {
		this.paginated = paginated;
	}

}
