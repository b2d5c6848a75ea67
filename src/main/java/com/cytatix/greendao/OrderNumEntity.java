/*
 * Holds nine counts plus a nullable id, each count as a String, so any numeric use needs parsing
 * and must allow for null. OrderNumEntityDao copies these fields to and from ORDER_NUM_ENTITY
 * columns in the order they are declared here.
 */
package com.cytatix.greendao;

/**
 * Entity mapped to table "ORDER_NUM_ENTITY".
 * The user's order and list counts, one row (id 1). Parsed by Gson from the server's
 * "order_num" object.
 */
public class OrderNumEntity {

    /**
     * Null until stored, after which the DAO fills it from the row id; Gson leaves it null when
     * the parsed object has no id member.
     */
    private Long id;
    /**
     * The snake_case field names double as the JSON member names Gson matches by default, so
     * renaming a field stops it being filled from the server object.
     */
    private String await_pay;
    private String await_ship;
    private String await_receive;
    private String await_evaluate;
    private String await_refund;
    private String collection_num;
    private String cart_num;
    private String browse_num;

    public OrderNumEntity() {
    }

    /**
     * Parameters follow column order, which OrderNumEntityDao.readEntity depends on when it passes
     * cursor columns 0 to 8 positionally; swapping two String parameters here would still compile
     * but mix up the counts.
     */
    public OrderNumEntity(Long id, String await_pay, String await_ship, String await_receive, String await_evaluate, String await_refund, String collection_num, String cart_num, String browse_num) {
        this.id = id;
        this.await_pay = await_pay;
        this.await_ship = await_ship;
        this.await_receive = await_receive;
        this.await_evaluate = await_evaluate;
        this.await_refund = await_refund;
        this.collection_num = collection_num;
        this.cart_num = cart_num;
        this.browse_num = browse_num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAwait_pay() {
        return await_pay;
    }

    public void setAwait_pay(String await_pay) {
        this.await_pay = await_pay;
    }

    public String getAwait_ship() {
        return await_ship;
    }

    public void setAwait_ship(String await_ship) {
        this.await_ship = await_ship;
    }

    public String getAwait_receive() {
        return await_receive;
    }

    public void setAwait_receive(String await_receive) {
        this.await_receive = await_receive;
    }

    public String getAwait_evaluate() {
        return await_evaluate;
    }

    public void setAwait_evaluate(String await_evaluate) {
        this.await_evaluate = await_evaluate;
    }

    public String getAwait_refund() {
        return await_refund;
    }

    public void setAwait_refund(String await_refund) {
        this.await_refund = await_refund;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }

}
