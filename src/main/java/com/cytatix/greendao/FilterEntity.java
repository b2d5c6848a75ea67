package com.cytatix.greendao;

/**
 * Entity mapped to table "FILTER_ENTITY".
 * Cached raw JSON of the product filter, one row (id 1).
 */
public class FilterEntity {

    private Long id;
    private String filter;

    public FilterEntity() {
    }

    public FilterEntity(Long id, String filter) {
        this.id = id;
        this.filter = filter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

}
