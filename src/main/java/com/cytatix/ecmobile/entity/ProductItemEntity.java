/*
 * Extends BaseEntity with a list of ProductItemInfo entries plus its own PaginatedEntity, which is
 * declared here directly instead of being inherited from PageEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class ProductItemEntity extends BaseEntity {
	private List<ProductItemInfo> data;
	private PaginatedEntity paginated;
	public List<ProductItemInfo> getData() {
		return data;
	}
	public void setData(List<ProductItemInfo> data) {
		this.data = data;
	}
	public PaginatedEntity getPaginated() {
		return paginated;
	}
	public void setPaginated(PaginatedEntity paginated) {
		this.paginated = paginated;
	}
	
}
