/*
 * Serializable state of one group-buy: an end time, images, the group size, buyer and remaining
 * counts, a completion flag and share data. The counts are strings passed through unchanged. Only
 * iscomplete is an int, and isGroupComplete reads it.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

public class GroupBuyInfo implements Serializable {

	private String end_time;
	private List<String> img;
	private String groupbuy_count;
	// 购买的数量
	private String buyer_count;
	// 剩余成团的数量
	private String remain_count;
	// 1为已经成团
	private int iscomplete = 0;

	private ShareInfo shareInfo;

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String getGroupbuy_count() {
		return groupbuy_count;
	}

	public void setGroupbuy_count(String groupbuy_count) {
		this.groupbuy_count = groupbuy_count;
	}

	public String getBuyer_count() {
		return buyer_count;
	}

	public void setBuyer_count(String buyer_count) {
		this.buyer_count = buyer_count;
	}

	public String getRemain_count() {
		return remain_count;
	}

	public void setRemain_count(String remain_count) {
		this.remain_count = remain_count;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getIscomplete() {
		return iscomplete;
	}

	public void setIscomplete(int iscomplete) {
		this.iscomplete = iscomplete;
	}


	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	/**
	 * Compares the int flag with 1, so the default 0, or any other value such as 2, reads as not
	 * complete.
	 */
	public boolean isGroupComplete() {
		return 1 == iscomplete;
	}
}
