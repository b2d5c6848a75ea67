/*
 * Models the paged flower course home response as a tree of plain holders. The entity holds one
 * FlowerSkillIndexData, which holds banners, a red-packet record, two total strings and a list of
 * FlowerSkillOuterItem groups. Each group holds its own list of FlowerSkillIndexItem articles. The
 * three nested holders are inner (non-static) classes, so by Java rules each instance needs an
 * enclosing FlowerSkillIndexEntity and is created as outer.new FlowerSkillIndexItem(). Getters
 * return the stored reference and setters store the argument as given, so lists are shared with
 * the caller rather than copied.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/** 
 * 文件名：FlowerSkillIndexEntity.java
 * 作用：花艺课堂首页
 */
public class FlowerSkillIndexEntity extends PageEntity {

	/**
	 * Null until setData runs, so code that walks data, then share_lists, then child_acticle must
	 * check each level for null.
	 */
	private FlowerSkillIndexData data;

	public FlowerSkillIndexData getData() {
		return data;
	}

	public void setData(FlowerSkillIndexData data) {
		this.data = data;
	}

	/**
	 * One article card. Every field, including the counts, is a string, so any arithmetic needs
	 * parsing by the caller.
	 */
	public class FlowerSkillIndexItem {
		private String is_msged;
		private String is_hited;
		private String article_id;
		private String article_title;
		private String article_time;
		private String article_image;
		private String article_content;
		private String store_name;
		private String teacher;
		private String hits_num;
		private String share_num;

		/**
		 * True only when is_hited is exactly "1"; "0", null or " 1" all give false. Calling equals
		 * on the literal means a null field never throws.
		 */
		public boolean isZaned() {
			return "1".equals(is_hited);
		}

		public String getIs_msged() {
			return is_msged;
		}

		public void setIs_msged(String is_msged) {
			this.is_msged = is_msged;
		}

		public String getIs_hited() {
			return is_hited;
		}

		public void setIs_hited(String is_hited) {
			this.is_hited = is_hited;
		}

		public String getArticle_id() {
			return article_id;
		}

		public void setArticle_id(String article_id) {
			this.article_id = article_id;
		}

		public String getArticle_title() {
			return article_title;
		}

		public void setArticle_title(String article_title) {
			this.article_title = article_title;
		}

		public String getArticle_time() {
			return article_time;
		}

		public void setArticle_time(String article_time) {
			this.article_time = article_time;
		}

		public String getArticle_image() {
			return article_image;
		}

		public void setArticle_image(String article_image) {
			this.article_image = article_image;
		}

		public String getArticle_content() {
			return article_content;
		}

		public void setArticle_content(String article_content) {
			this.article_content = article_content;
		}

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public String getHits_num() {
			return hits_num;
		}

		public void setHits_num(String hits_num) {
			this.hits_num = hits_num;
		}

		public String getShare_num() {
			return share_num;
		}

		public void setShare_num(String share_num) {
			this.share_num = share_num;
		}

	}

	/**
	 * A group identified by ac_id and ac_name; child_acticle holds the articles shown under it and
	 * stays null if never set.
	 */
	public class FlowerSkillOuterItem {
		private String ac_id;
		private String ac_name;
		private List<FlowerSkillIndexItem> child_acticle;

		public String getAc_id() {
			return ac_id;
		}

		public void setAc_id(String ac_id) {
			this.ac_id = ac_id;
		}

		public String getAc_name() {
			return ac_name;
		}

		public void setAc_name(String ac_name) {
			this.ac_name = ac_name;
		}

		public List<FlowerSkillIndexItem> getChild_acticle() {
			return child_acticle;
		}

		public void setChild_acticle(List<FlowerSkillIndexItem> child_acticle) {
			this.child_acticle = child_acticle;
		}
	}

	/**
	 * Top-level payload. redpack_info reuses the static IndexShareEntity.RedPacket type, so one
	 * red-packet holder serves both this screen and the share home screen.
	 */
	public class FlowerSkillIndexData {
		private List<FlowerSkillOuterItem> share_lists;
		private List<Banner> banners;
		private IndexShareEntity.RedPacket redpack_info;
		private String zhi_total;
		private String shu_total;

		public String getZhi_total() {
			return zhi_total;
		}

		public void setZhi_total(String zhi_total) {
			this.zhi_total = zhi_total;
		}

		public String getShu_total() {
			return shu_total;
		}

		public void setShu_total(String shu_total) {
			this.shu_total = shu_total;
		}

		public IndexShareEntity.RedPacket getRedpack_info() {
			return redpack_info;
		}

		public void setRedpack_info(IndexShareEntity.RedPacket redpack_info) {
			this.redpack_info = redpack_info;
		}

		public List<FlowerSkillOuterItem> getShare_lists() {
			return share_lists;
		}

		public void setShare_lists(List<FlowerSkillOuterItem> share_lists) {
			this.share_lists = share_lists;
		}

		public List<Banner> getBanners() {
			return banners;
		}

		public void setBanners(List<Banner> banners) {
			this.banners = banners;
		}
	}
	
}
