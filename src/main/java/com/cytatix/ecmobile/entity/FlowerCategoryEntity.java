/*
 * One selectable attribute value: id, image and name strings plus a selected flag for tracking a
 * choice.
 */
package com.cytatix.ecmobile.entity;

public class FlowerCategoryEntity {
    private String attr_value_id;
    private String attr_value_image;
    private String attr_value_name;

    /**
     * selected is a primitive that defaults to false and changes only through setSelected. Nothing
     * here clears other entries when one is selected.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAttr_value_id() {
        return attr_value_id;
    }

    public void setAttr_value_id(String attr_value_id) {
        this.attr_value_id = attr_value_id;
    }

    public String getAttr_value_image() {
        return attr_value_image;
    }

    public void setAttr_value_image(String attr_value_image) {
        this.attr_value_image = attr_value_image;
    }

    public String getAttr_value_name() {
        return attr_value_name;
    }

    public void setAttr_value_name(String attr_value_name) {
        this.attr_value_name = attr_value_name;
    }

}
