/*
 * Plain mutable holder whose nullable id and four text fields are copied to and from HOME_ENTITY
 * columns by HomeEntityDao; nothing here is validated or defaulted, so any field may be null.
 */
package com.cytatix.greendao;

/**
 * Entity mapped to table "HOME_ENTITY".
 * Cached raw JSON of the main pages, one row (id 1).
 */
public class HomeEntity {

    /**
     * Boxed so that null can mark an object not yet stored; after an insert,
     * HomeEntityDao.updateKeyAfterInsert writes the SQLite row id here.
     */
    private Long id;
    private String index1;
    private String index2;
    private String index3;
    private String index4;

    public HomeEntity() {
    }

    public HomeEntity(Long id, String index1, String index2, String index3, String index4) {
        this.id = id;
        this.index1 = index1;
        this.index2 = index2;
        this.index3 = index3;
        this.index4 = index4;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIndex1() {
        return index1;
    }

    public void setIndex1(String index1) {
        this.index1 = index1;
    }

    public String getIndex2() {
        return index2;
    }

    public void setIndex2(String index2) {
        this.index2 = index2;
    }

    public String getIndex3() {
        return index3;
    }

    public void setIndex3(String index3) {
        this.index3 = index3;
    }

    public String getIndex4() {
        return index4;
    }

    public void setIndex4(String index4) {
        this.index4 = index4;
    }

}
