/*
 * Serializable holder for extra checkout inputs: invoice id and title, the isnisong value, youhui,
 * bonusidname, a merchant message, youhuiquan and the store red envelope list, all stored as
 * given.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

public class CheckOutConnectOtherInfoItem implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String inv_id;// 发票ID
	private String invoicek;// 发票抬头
	private String isnisong;// 代人配送
	private String youhui;
	private String bonusidname;
	private String othermsg;// 给商家的留言
	private String youhuiquan;// 满减优惠券
	/**
	 * Serializing an instance also serializes this list, so CheckOutRedEnvelopItem and the list
	 * type must be serializable; null is allowed.
	 */
	private List<CheckOutRedEnvelopItem> redEnvelope;// 门店发的红包

	public String getInv_id() {
		return inv_id;
	}

	public void setInv_id(String inv_id) {
		this.inv_id = inv_id;
	}

	public String getInvoicek() {
		return invoicek;
	}

	public void setInvoicek(String invoicek) {
		this.invoicek = invoicek;
	}

	public String getIsnisong() {
		return isnisong;
	}

	public void setIsnisong(String isnisong) {
		this.isnisong = isnisong;
	}

	public String getYouhui() {
		return youhui;
	}

	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}

	public String getBonusidname() {
		return bonusidname;
	}

	public void setBonusidname(String bonusidname) {
		this.bonusidname = bonusidname;
	}

	public String getOthermsg() {
		return othermsg;
	}

	public void setOthermsg(String othermsg) {
		this.othermsg = othermsg;
	}

	public String getYouhuiquan() {
		return youhuiquan;
	}

	public void setYouhuiquan(String youhuiquan) {
		this.youhuiquan = youhuiquan;
	}

	public List<CheckOutRedEnvelopItem> getRedEnvelope() {
		return redEnvelope;
	}

	public void setRedEnvelope(List<CheckOutRedEnvelopItem> redEnvelope) {
		this.redEnvelope = redEnvelope;
	}
}
