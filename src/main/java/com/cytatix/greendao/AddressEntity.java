/*
 * Stores one province, city and area together under a Long key as a greenDAO entity. It has a
 * no-argument constructor and one that fills every field.
 */
package com.cytatix.greendao;

/**
 * Entity mapped to table "ADDRESS_ENTITY".
 * A cached address region.
 */
public class AddressEntity {

    /**
     * A boxed Long rather than long, so the key can be null, as it is after the empty constructor.
     */
    private Long id;
    private String province;
    private String city;
    private String area;

    public AddressEntity() {
    }

    public AddressEntity(Long id, String province, String city, String area) {
        this.id = id;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

}
