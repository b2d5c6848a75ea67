/*
 * Holds the recipient, address, date, delivery method and fee values for a checkout submission.
 * All of them are Strings that this class neither parses nor validates. The constructor only hands
 * the context to BaseRequest, which fills device, session and version, and every field declared
 * here stays null until its setter runs. The accessors are plain reads and writes, so a caller
 * that changes one address part must set the related parts itself.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.greendao.SessionEntity;

public class CheckOutPersonSubmitRequest extends BaseRequest {
    private String address_id;
    private String store_id;

    private String id;
    private String true_name;
    // 接受者电话
    private String tel_phone;
    // 收货人姓名
    private String shou_name;
    // 手机号
    private String show_tel;
    /**
     * The province, city and area ids are independent fields, and setting one does not clear or
     * update the others or area_info.
     */
    private String provice_id;
    private String city_id;
    // 区域代码
    private String area_id;
    private String area_info;
    // 详细地址
    private String address;
    // 日期
    private String todate;
    private String toshiduan;
    // 运送方式
    private String toshimite;
    // 运送费用
    private String toshimite_fee;
    /**
     * isup and isni are Strings with no default, so an unset request carries null for them.
     */
    private String isup;

    // 收获是是否配送
    private String isni;

    // 门店名称
    private String deliver_store_name;
    // 是否门店 0不是 1是
    private String deliver_type;
    // 配送费
    private String deliver_fee;
    /**
     * The fees and this distance are Strings, so any arithmetic on them needs the caller to parse
     * them first.
     */
    private String deliver_store_juli; // 距离

    public String getDeliver_store_juli() {
        return deliver_store_juli;
    }

    public void setDeliver_store_juli(String deliver_store_juli) {
        this.deliver_store_juli = deliver_store_juli;
    }

    /**
     * Nothing beyond super(context) runs, so the store and address fields must all be set after
     * construction.
     */
    public CheckOutPersonSubmitRequest(Context context) {
        super(context);

    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    /**
     * These four overrides behave exactly like the BaseRequest versions and read and write the
     * same public fields that the base constructor fills.
     */
    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public void setDevice(String device) {
        this.device = device;
    }

    @Override
    public SessionEntity getSession() {
        return session;
    }

    @Override
    public void setSession(SessionEntity session) {
        this.session = session;
    }

    /**
     * id is a separate field from address_id and store_id, and nothing here links them.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShou_name() {
        return shou_name;
    }

    public void setShou_name(String shou_name) {
        this.shou_name = shou_name;
    }

    public String getShow_tel() {
        return show_tel;
    }

    public void setShow_tel(String show_tel) {
        this.show_tel = show_tel;
    }

    public String getProvice_id() {
        return provice_id;
    }

    public void setProvice_id(String provice_id) {
        this.provice_id = provice_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getToshiduan() {
        return toshiduan;
    }

    public void setToshiduan(String toshiduan) {
        this.toshiduan = toshiduan;
    }

    public String getToshimite() {
        return toshimite;
    }

    public void setToshimite(String toshimite) {
        this.toshimite = toshimite;
    }

    public String getToshimite_fee() {
        return toshimite_fee;
    }

    public void setToshimite_fee(String toshimite_fee) {
        this.toshimite_fee = toshimite_fee;
    }

    public String getIsup() {
        return isup;
    }

    public void setIsup(String isup) {
        this.isup = isup;
    }

    /**
     * deliver_type, deliver_store_name and deliver_fee are set independently, and nothing here
     * clears the store name or fee when the type changes.
     */
    public String getDeliver_type() {
        return deliver_type;
    }

    public void setDeliver_type(String deliver_type) {
        this.deliver_type = deliver_type;
    }

    public String getDeliver_store_name() {
        return deliver_store_name;
    }

    public void setDeliver_store_name(String deliver_store_name) {
        this.deliver_store_name = deliver_store_name;
    }

    public String getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(String deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getIsni() {
        return isni;
    }

    public void setIsni(String isni) {
        this.isni = isni;
    }

}
