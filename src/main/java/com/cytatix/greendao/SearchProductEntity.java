package com.cytatix.greendao;

/**
 * Entity mapped to table "SEARCH_PRODUCT_ENTITY".
 * Search history, one row (id 1); search holds the keywords, each followed by a comma.
 */
public class SearchProductEntity {

    private Long id;
    private String search;
    private String hot;

    public SearchProductEntity() {
    }

    public SearchProductEntity(Long id, String search, String hot) {
        this.id = id;
        this.search = search;
        this.hot = hot;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

}
