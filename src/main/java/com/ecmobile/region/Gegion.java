package com.ecmobile.region;

import java.io.Serializable;

/**
 * Entity mapped to table "GEGION".
 * One province, city or area; a province has parentId 0. Screens pass it on as a Serializable extra.
 */
public class Gegion implements Serializable {

    private Long id;
    private String name;
    private Long parentId;

    public Gegion() {
    }

    public Gegion(Long id, String name, Long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

}
