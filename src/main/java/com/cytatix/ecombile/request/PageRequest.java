/*
 * Base for paged requests that owns a Pagination created with the object and forwards page changes
 * to it, so subclasses get paging without any setup.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.Pagination;

public class PageRequest extends BaseRequest {

    /**
     * Created eagerly so the forwarding methods work at once; after setPagination(null) they would
     * throw NullPointerException.
     */
    private Pagination pagination = new Pagination();

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public PageRequest(Context context) {
        super(context);
    }

    public void addPage() {
        pagination.addPage();
    }

    public void resetPage() {
        pagination.resetPage();
    }

    public void setPageCount(int num) {
        pagination.setPage(num);
    }

    /**
     * Delegates straight to Pagination.setPage with the given number.
     */
    public void setCurPage(int curPage) {
        pagination.setPage(curPage);
    }
}
