/*
 * Models the paged share home response: the entity holds one IndexShareData with a red packet,
 * banners, two totals and two lists of IndexShareItem posts. IndexShareItem and IndexShareData are
 * inner classes, so by Java rules each needs an enclosing IndexShareEntity. RedPacket is static
 * and is also reused by FlowerSkillIndexEntity. Items carry their like and comment flags as
 * strings; isZaned reads the like flag and addHitsNum raises the hit count in place.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecmobile.utils.Tools;

import java.util.List;

/**
 * 文件名：IndexShareEntity.java 作用：分享首页
 */
public class IndexShareEntity extends PageEntity {

	/**
	 * Null until setData runs, so readers must check it before walking into the lists.
	 */
	private IndexShareData data;

	public IndexShareData getData() {
		return data;
	}

	public void setData(IndexShareData data) {
		this.data = data;
	}

	/**
	 * One shared post with images, text, an author name and icon, a date and several counts, all
	 * held as strings.
	 */
	public class IndexShareItem {
		private String share_id;
		private Banner middle_banner;
		private List<String> images;
		private String content;
		private String name;
		private String date;
		private String hits_num;
		private String msg_num;
		private String is_msged;// 是否评论晒单评价过的标识，1是0否
		private String is_hited;// 是否赞过晒单评价的标识，1是0否
		private String member_icon;
		private String view_num;
		private String share_title;

		public String getShare_title() {
			return share_title;
		}

		public void setShare_title(String share_title) {
			this.share_title = share_title;
		}

		public String getView_num() {
			return view_num;
		}

		public void setView_num(String view_num) {
			this.view_num = view_num;
		}

		public String getMember_icon() {
			return member_icon;
		}

		public void setMember_icon(String member_icon) {
			this.member_icon = member_icon;
		}

		/**
		 * True only when is_hited is exactly "1", so null or "0" reads as not liked.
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

		public Banner getMiddle_banner() {
			return middle_banner;
		}

		public void setMiddle_banner(Banner middle_banner) {
			this.middle_banner = middle_banner;
		}

		public String getShare_id() {
			return share_id;
		}

		public void setShare_id(String share_id) {
			this.share_id = share_id;
		}

		public List<String> getImages() {
			return images;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getMsg_num() {
			return msg_num;
		}

		public void setMsg_num(String msg_num) {
			this.msg_num = msg_num;
		}

		public String getHits_num() {
			return hits_num;
		}

		/**
		 * Returns the same stored string as getHits_num, with no conversion.
		 */
		public String getHits_numReal() {
			return hits_num;
		}

		public void setHits_num(String hits_num) {
			this.hits_num = hits_num;
		}

		/**
		 * Parses hits_num with Tools.parseInt, adds one and stores the sum back as a decimal
		 * string; if Tools.parseInt turns "12" into 12, the field becomes "13". It leaves is_hited
		 * untouched, so callers set the like flag separately.
		 */
		public void addHitsNum() {
			this.hits_num = String
					.valueOf(Tools.parseInt(this.hits_num) + 1);
		}
	}

	/**
	 * Static, so it can be built without an enclosing entity and used as the field type in both
	 * index-data classes.
	 */
	public static class RedPacket {

		private String red_packet_id;
		private String red_packet_name;

		public String getRed_packet_name() {
			return red_packet_name;
		}

		public void setRed_packet_name(String red_packet_name) {
			this.red_packet_name = red_packet_name;
		}

		public String getRed_packet_id() {
			return red_packet_id;
		}

		public void setRed_packet_id(String red_packet_id) {
			this.red_packet_id = red_packet_id;
		}

	}

	public class IndexShareData {

		private RedPacket redpack_info;

		private List<Banner> banners;
		private String zhi_total;
		private String shu_total;
		/**
		 * share_lists and lists are two independent lists of the same item type; nothing here
		 * fills one from the other.
		 */
		private List<IndexShareItem> share_lists;
		private List<IndexShareItem> lists;

		

		public List<IndexShareItem> getLists() {
			return lists;
		}

		public void setLists(List<IndexShareItem> lists) {
			this.lists = lists;
		}

		public RedPacket getRedpack_info() {
			return redpack_info;
		}

		public void setRedpack_info(RedPacket redpack_info) {
			this.redpack_info = redpack_info;
		}

		public List<Banner> getBanners() {
			return banners;
		}

		public void setBanners(List<Banner> banners) {
			this.banners = banners;
		}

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

		public List<IndexShareItem> getShare_lists() {
			return share_lists;
		}

		public void setShare_lists(List<IndexShareItem> share_lists) {
			this.share_lists = share_lists;
		}
	}
}
