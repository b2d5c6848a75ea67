/*
 * Serializable record for one shop in a nearby-shop map search. It carries identity, ratings and
 * counts, freight info, coordinates, region ids, contact data and distance. Every field is a
 * string moved through plain getters and setters, so numeric and coordinate values must be parsed
 * by the caller. The only derived value is isRecommend, which reads the isjiangmeng flag.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * 地图查找附近商铺
 */
public class MapShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 商铺ID
	private String member_id;
	// 商铺名称
	private String member_name;

    /**
     * Stored and returned unchanged; nothing in this class reads it to hide any price.
     */
    private String hide_price;
	// 是否为掌柜店铺；1 为掌柜；0 普通店铺；
	private String isjiangmeng;
	// 店铺商品总量
	private String store_count;
	// 店铺评论数
	private String store_comments;
	// 店铺评分(5星)；
	private String app_store_grade;
	// 好评详情
	private String store_credit;
	// 运费信息详情
	private String freight_price;
	// 店铺差评数
	private String store_badcredit;
	// 店铺优势标签，以_分开
	private String store_label;
	// 商铺经度
	private String x_axis;
	// 商铺纬度
	private String y_axis;
	// 商铺联系方式；
	private String store_mobile;
	// 店铺星级；
	private String store_grade;
	// 好评率
	private String praise_rate;
	// 店铺ID
	private String store_id;
	// 店铺所在省ID；
	private String provinceid;
	// 店铺所在地区信息；
	private String area_info;
	private String url;
	// 店铺所在市ID；
	private String cityid;
	private String store_midcredit;
	// 店铺好评数
	private String store_wellcredit;
	// 店铺订单数
	private String store_orders;
	// 距离目标位置的距离，单位为千米；
	private String distance;
	private String store_grade_icon;
	private String store_name;
	private String store_address;

	/**
	 * Static accessor for the fixed serialization id 1L; it returns the constant and reads no
	 * instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

    public String getHide_price() {
        return hide_price;
    }

    public void setHide_price(String hide_price) {
        this.hide_price = hide_price;
    }

    public String getIsjiangmeng() {
		return isjiangmeng;
	}

	public void setIsjiangmeng(String isjiangmeng) {
		this.isjiangmeng = isjiangmeng;
	}

	public String getStore_count() {
		return store_count;
	}

	public void setStore_count(String store_count) {
		this.store_count = store_count;
	}

	public String getStore_comments() {
		return store_comments;
	}

	public void setStore_comments(String store_comments) {
		this.store_comments = store_comments;
	}

	/**
	 * Rated out of five stars according to its field note and kept as a string; store_grade is a
	 * separate star-level field.
	 */
	public String getApp_store_grade() {
		return app_store_grade;
	}

	public void setApp_store_grade(String app_store_grade) {
		this.app_store_grade = app_store_grade;
	}

	public String getStore_credit() {
		return store_credit;
	}

	public void setStore_credit(String store_credit) {
		this.store_credit = store_credit;
	}

	public String getFreight_price() {
		return freight_price;
	}

	public void setFreight_price(String freight_price) {
		this.freight_price = freight_price;
	}

	/**
	 * The bad, mid and good credit counts are separate strings, and nothing here derives
	 * praise_rate from them.
	 */
	public String getStore_badcredit() {
		return store_badcredit;
	}

	public void setStore_badcredit(String store_badcredit) {
		this.store_badcredit = store_badcredit;
	}

	/**
	 * Returns the raw label string. The field note says labels are joined by "_", so the caller
	 * splits a value such as "A_B" into A and B.
	 */
	public String getStore_label() {
		return store_label;
	}

	public void setStore_label(String store_label) {
		this.store_label = store_label;
	}

	/**
	 * According to the field notes, y_axis holds the latitude and x_axis the longitude. Both are
	 * strings, so a map caller must parse them before building a position and must not swap them.
	 */
	public String getY_axis() {
		return y_axis;
	}

	public void setY_axis(String y_axis) {
		this.y_axis = y_axis;
	}

	public String getStore_mobile() {
		return store_mobile;
	}

	public void setStore_mobile(String store_mobile) {
		this.store_mobile = store_mobile;
	}

	public String getStore_grade() {
		return store_grade;
	}

	public void setStore_grade(String store_grade) {
		this.store_grade = store_grade;
	}

	public String getPraise_rate() {
		return praise_rate;
	}

	public void setPraise_rate(String praise_rate) {
		this.praise_rate = praise_rate;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public String getX_axis() {
		return x_axis;
	}

	public void setX_axis(String x_axis) {
		this.x_axis = x_axis;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getStore_midcredit() {
		return store_midcredit;
	}

	public void setStore_midcredit(String store_midcredit) {
		this.store_midcredit = store_midcredit;
	}

	public String getStore_wellcredit() {
		return store_wellcredit;
	}

	public void setStore_wellcredit(String store_wellcredit) {
		this.store_wellcredit = store_wellcredit;
	}

	public String getStore_orders() {
		return store_orders;
	}

	public void setStore_orders(String store_orders) {
		this.store_orders = store_orders;
	}

	/**
	 * The field note gives this distance in kilometres, as a string. The class does no unit
	 * conversion, so showing metres needs the caller to multiply, for example "1.5" km becomes
	 * 1500 m.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStore_grade_icon() {
		return store_grade_icon;
	}

	public void setStore_grade_icon(String store_grade_icon) {
		this.store_grade_icon = store_grade_icon;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	/**
	 * True only when isjiangmeng is exactly "1", which the field note marks as the shopkeeper
	 * store type. "0", null or any other value gives false.
	 */
	public boolean isRecommend() {
		return "1".equals(isjiangmeng);
	}

}
