/*
 * Adds a PaginatedEntity to BaseEntity, so list responses such as RedPacketListEntity inherit it
 * along with the base fields.
 */
package com.cytatix.ecmobile.entity;

public class PageEntity extends BaseEntity {
	public PaginatedEntity getPaginated() {
		return paginated;
	}
	public void setPaginated(PaginatedEntity paginated) {
		this.paginated = paginated;
	}
	private PaginatedEntity paginated;
}
