/*
 * Plain holder for one APP_DATA_ENTITY row with five nullable fields that the DAO reads and writes
 * by position. id stays null until the row is stored or read back.
 */
package com.cytatix.greendao;

/**
 * Entity mapped to table "APP_DATA_ENTITY".
 * Cached raw JSON of a page, found by extra_id and type.
 */
public class AppDataEntity {

    private Long id;
    /**
     * Boxed so that a NULL column from the cursor can be kept as null.
     */
    private Long extra_id;
    private String data;
    private String type;
    private String time;

    public AppDataEntity() {
    }

    public AppDataEntity(Long id, Long extra_id, String data, String type, String time) {
        // Used by the DAO when it reads a full row, with each argument taken straight from its
        // column.
        this.id = id;
        this.extra_id = extra_id;
        this.data = data;
        this.type = type;
        this.time = time;
    }

    /** A row not stored yet; GreenDaoInstance.getAppDataEntity looks up its id. */
    public AppDataEntity(long extra_id, String data, String type, String time) {
        // The primitive long is boxed here, so extra_id is never null through this constructor,
        // while id is left null.
        this.extra_id = extra_id;
        this.data = data;
        this.type = type;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExtra_id() {
        return extra_id;
    }

    public void setExtra_id(Long extra_id) {
        this.extra_id = extra_id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
