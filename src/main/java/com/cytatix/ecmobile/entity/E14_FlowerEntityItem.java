/*
 * A flat row of strings for one entry in E14_FlowerEntityData's list: goods image, name, price and
 * count, plus the person and date fields. It also has two camelCase fields, flowerUnit and
 * flowerName, beside the snake_case ones. It has no constructor or logic, so every field is null
 * until its setter runs.
 */
package com.cytatix.ecmobile.entity;

public class E14_FlowerEntityItem {
    private String goods_img;
    private String goods_name;
    private String goods_price;
    /**
     * num and goods_price are text rather than numbers, so formatting or summing them requires
     * parsing and a fallback for null or malformed input.
     */
    private String num;
    private String given_person;

    private String flowerUnit;
    private String flowerName;

    private String given_date;

    public void setGiven_person(String given_person) {
        this.given_person = given_person;
    }

    public String getGiven_person() {
        return given_person;
    }

    public void setFlowerUnit(String flowerUnit) {
        this.flowerUnit = flowerUnit;
    }

    public String getFlowerUnit() {
        return flowerUnit;
    }

    public void setFlowerName(String flowerName) {
        this.flowerName = flowerName;
    }

    public String getFlowerName() {
        return flowerName;
    }

    public void setGiven_date(String given_date) {
        this.given_date = given_date;
    }

    public String getGiven_date() {
        return given_date;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

}
