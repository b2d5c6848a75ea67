/*
 * Models a paged nearby-store response: the outer object extends PageEntity and wraps one Data,
 * which bundles the store list, recommended categories, a StoreGennerInfo summary and banners.
 * ShopBaseEntity keeps every value as a string, and isSelected, isRecommendShop and isHonestShop
 * turn the flag strings into booleans by exact comparison with "1". Data, StoreGennerInfo and
 * ShopBaseEntity are non-static inner classes, so each instance is tied to an enclosing
 * C13_FindShopIndexEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * 发现 - 附近商铺- 分页
 */
public class C13_FindShopIndexEntity extends PageEntity {

    private Data data;

    public Data getData() {
	return data;
    }

    public void setData(Data data) {
	this.data = data;
    }

    /**
     * Every list here has no initializer and stays null until set, so callers should check before
     * iterating.
     */
    public class Data {
	private List<ShopBaseEntity> stores;
	private List<TopCateEntity> recommend_cate;
	private StoreGennerInfo storeGennerInfo;
	private List<Banner> banners;

	public List<TopCateEntity> getRecommend_cate() {
	    return recommend_cate;
	}

	public void setRecommend_cate(List<TopCateEntity> recommend_cate) {
	    this.recommend_cate = recommend_cate;
	}

	public List<ShopBaseEntity> getStores() {
	    return stores;
	}

	public void setStores(List<ShopBaseEntity> stores) {
	    this.stores = stores;
	}

	public StoreGennerInfo getStoreGennerInfo() {
	    return storeGennerInfo;
	}

	public void setStoreGennerInfo(StoreGennerInfo storeGennerInfo) {
	    this.storeGennerInfo = storeGennerInfo;
	}

	public List<Banner> getBanners() {
	    return banners;
	}

	public void setBanners(List<Banner> banners) {
	    this.banners = banners;
	}
    }

    /**
     * Summary block with a count and an address, both strings; allNum needs parsing before numeric
     * use.
     */
    public class StoreGennerInfo {
	private String allNum;
	private String addr;

	public String getAllNum() {
	    return allNum;
	}

	public void setAllNum(String allNum) {
	    this.allNum = allNum;
	}

	public String getAddr() {
	    return addr;
	}

	public void setAddr(String addr) {
	    this.addr = addr;
	}
    }

    /**
     * Every field, including numbers such as distance, grade and sendPrice, is a string, so
     * sorting or comparing them numerically requires parsing first; "10" sorts before "9" as text.
     */
    public class ShopBaseEntity {
	private String storeId;
	private String storeName;
	private String addr;
	private String generNum;
	private String distance;
	private String sendPrice;
	private String grade;
	private String isHonest;
	private String isRecommend;
	private String selected;// 是否选中是code码
	private String sendNum;// 产品配送范围
	private String creditNum;// 信誉度
	private String goodNums;// 商品数量
	private String image;

	public String getCreditNum() {
	    return creditNum;
	}

	public void setCreditNum(String creditNum) {
	    this.creditNum = creditNum;
	}

	public String getGoodNums() {
	    return goodNums;
	}

	public void setGoodNums(String goodNums) {
	    this.goodNums = goodNums;
	}

	public String getGenerNum() {
	    return generNum;
	}

	public void setGenerNum(String generNum) {
	    this.generNum = generNum;
	}

	public String getDistance() {
	    return distance;
	}

	public void setDistance(String distance) {
	    this.distance = distance;
	}

	public String getSendPrice() {
	    return sendPrice;
	}

	public void setSendPrice(String sendPrice) {
	    this.sendPrice = sendPrice;
	}

	public String getGrade() {
	    return grade;
	}

	public void setGrade(String grade) {
	    this.grade = grade;
	}

	public String getIsHonest() {
	    return isHonest;
	}

	public void setIsHonest(String isHonest) {
	    this.isHonest = isHonest;
	}

	public String getStoreId() {
	    return storeId;
	}

	public void setStoreId(String storeId) {
	    this.storeId = storeId;
	}

	/**
	 * True only when selected is exactly "1"; null, "0", " 1" or "true" all give false, and
	 * calling equals on the literal avoids a NullPointerException.
	 */
	public boolean isSelected() {
	    return "1".equals(selected);
	}

	public String getSelected() {
	    return selected;
	}

	public void setSelected(String selected) {
	    this.selected = selected;
	}

	public String getStoreName() {
	    return storeName;
	}

	public void setStoreName(String storeName) {
	    this.storeName = storeName;
	}

	public String getIsRecommend() {
	    return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
	    this.isRecommend = isRecommend;
	}

	public String getAddr() {
	    return addr;
	}

	public void setAddr(String addr) {
	    this.addr = addr;
	}

	public String getSendNum() {
	    return sendNum;
	}

	public void setSendNum(String sendNum) {
	    this.sendNum = sendNum;
	}

	public String getImage() {
	    return image;
	}

	public void setImage(String image) {
	    this.image = image;
	}

	/**
	 * Same rule as isSelected applied to isRecommend: "1" gives true, anything else including null
	 * gives false.
	 */
	public boolean isRecommendShop() {
	    return "1".equals(isRecommend);
	}

	/**
	 * Reads isHonest by the same exact "1" test; getIsHonest still returns the raw string.
	 */
	public boolean isHonestShop() {
	    return "1".equals(isHonest);
	}
    }
}
