/*
 * Pairs a page of E8_OrderListEntity records in data with a PaginatedEntity in paginated. Both
 * stay null until their setters run, so callers must check them.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class E8_OrderListInfo extends BaseEntity {
    private List<E8_OrderListEntity> data;
    private PaginatedEntity paginated;

    public List<E8_OrderListEntity> getData() {
        return data;
    }

    public void setData(List<E8_OrderListEntity> data) {
        this.data = data;
    }

    public PaginatedEntity getPaginated() {
        return paginated;
    }

    public void setPaginated(PaginatedEntity paginated) {
        this.paginated = paginated;
    }
}
