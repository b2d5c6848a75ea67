/*
 * Aggregates the pieces of a product detail: id, area, attribute list, price, after-market,
 * group-buy, header, other images, share, appraisal and option data, several of them typed as
 * nested classes of ProductDetailEntity. Only two methods compute anything: isGroupBuyGoods and
 * showAfterMarket each turn a string flag into a boolean by exact match with "1". Every other
 * method stores or returns a field by reference, so changes made through a returned list or object
 * are visible here.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class ProductDetailInfo {
	private String good_id;

	private GoodsAreaInfo goods_area;
	private List<B2_ProductDetailPropertiesEntity> good_attr;
	private ProductDetailEntity.PriceInfo price_info;

	public ProductDetailEntity.AfterMarket getAfter_market() {
		return after_market;
	}


	public void setAfter_market(ProductDetailEntity.AfterMarket after_market) {
		this.after_market = after_market;
	}


	private ProductDetailEntity.AfterMarket after_market;
	/**
	 * 团购相关:
	 *  判断商品是否是团购商品
	 *  团购人数
	 *  团购价格
	 *  团购列表
	 */
	private String groupbuy;
	/**
	 * The count and price stay strings, so any arithmetic or comparison needs the caller to parse
	 * them and to handle null or malformed text.
	 */
	private String groupbuy_count;
	private String groupbuy_price;
	/**
	 * The getter returns this same list, so editing it through the getter changes this object's
	 * group-buy entries.
	 */
	private List<B2_GroupBuyItemEntity> groupbuy_list;
	
	
	public String getGroupbuy_count() {
		return groupbuy_count;
	}


	public void setGroupbuy_count(String groupbuy_count) {
		this.groupbuy_count = groupbuy_count;
	}


	public String getGroupbuy_price() {
		return groupbuy_price;
	}


	public void setGroupbuy_price(String groupbuy_price) {
		this.groupbuy_price = groupbuy_price;
	}


	/**
	 * Only the exact string "1" marks group-buy goods; null, "0" or "true" give false without
	 * throwing, because the literal is the receiver, while getGroupbuy still returns the raw text.
	 */
	public boolean isGroupBuyGoods(){
		return "1".equals(groupbuy);
	}
	
	
	public String getGroupbuy() {
		return groupbuy;
	}


	public void setGroupbuy(String groupbuy) {
		this.groupbuy = groupbuy;
	}


	public List<B2_GroupBuyItemEntity> getGroupbuy_list() {
		return groupbuy_list;
	}


	public void setGroupbuy_list(List<B2_GroupBuyItemEntity> groupbuy_list) {
		this.groupbuy_list = groupbuy_list;
	}


	public ProductDetailEntity.GoodsHeader getGood_header() {
		return good_header;
	}


	public void setGood_header(ProductDetailEntity.GoodsHeader good_header) {
		this.good_header = good_header;
	}


	private GoodsSpecialInfo others ;
	
	
	public GoodsSpecialInfo getOthers() {
		return others;
	}


	public void setOthers(GoodsSpecialInfo others) {
		this.others = others;
	}


	public GoodsAreaInfo getGoods_area() {
		return goods_area;
	}


	public void setGoods_area(GoodsAreaInfo goods_area) {
		this.goods_area = goods_area;
	}


	public ProductDetailEntity.GoodsOtherImg getGood_otherImg() {
		return good_otherImg;
	}


	public void setGood_otherImg(ProductDetailEntity.GoodsOtherImg good_otherImg) {
		this.good_otherImg = good_otherImg;
	}


	public List<B2_ProductDetailPropertiesEntity> getGood_attr() {
		return good_attr;
	}


	public void setGood_attr(List<B2_ProductDetailPropertiesEntity> good_attr) {
		this.good_attr = good_attr;
	}


	private ProductDetailEntity.GoodsOtherImg good_otherImg;
	public ProductDetailEntity.PriceInfo getPrice_info() {
		return price_info;
	}


	public void setPrice_info(ProductDetailEntity.PriceInfo price_info) {
		this.price_info = price_info;
	}

	private ShareInfo shareInfo;
	public ShareInfo getShareInfo() {
		return shareInfo;
	}


	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
	/**
	 * Raw flag text read by showAfterMarket; the boolean is derived from this string on every call
	 * rather than stored.
	 */
	private String isShowAfterMarket;
	private ProductDetailEntity.GoodsHeader good_header;
	
	public String getIsShowAfterMarket() {
		return isShowAfterMarket;
	}


	public void setIsShowAfterMarket(String isShowAfterMarket) {
		this.isShowAfterMarket = isShowAfterMarket;
	}


	private ProductDetailEntity.AppraiseInfo appraise_info;
	public ProductDetailEntity.AppraiseInfo getAppraise_info() {
		return appraise_info;
	}


	public void setAppraise_info(ProductDetailEntity.AppraiseInfo appraise_info) {
		this.appraise_info = appraise_info;
	}

	public String getGood_id() {
		return good_id;
	}


	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}


	public ProductDetailEntity.Option getOption() {
		return option;
	}


	public void setOption(ProductDetailEntity.Option option) {
		this.option = option;
	}

	private ProductDetailEntity.Option option;


	/**
	 * 商品详情页是否显示售后服务说明
	 *@return 是否显示服务说明标签
	 */
	public boolean showAfterMarket() {
		// Nothing is cached, so a later setIsShowAfterMarket changes the result at once; a null
		// flag gives false rather than an exception.
		return "1".equals(this.isShowAfterMarket);
	}
}
