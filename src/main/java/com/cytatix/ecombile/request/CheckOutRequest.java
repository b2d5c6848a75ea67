/*
 * Checkout request body naming an address, a store, a payment method, discount and bonus values,
 * card and extra messages, an invoice flag and two more flags. Every value is a String with no
 * parsing or checks. The constructor only passes the context to BaseRequest, so all fields
 * declared here stay null until set.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class CheckOutRequest extends BaseRequest {
    private String address_id;
    /**
     * youhui, youhuiquan and bonusidname are separate fields, and setting one never changes the
     * others.
     */
    private String youhui;
    private String bonusidname;
    private String pay_pwd;
    private String paymetexchange;

    public String getPay_pwd() {
        return pay_pwd;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    // 店家id
    private String store_id;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPaymetexchange() {
        return paymetexchange;
    }

    public void setPaymetexchange(String paymetexchange) {
        this.paymetexchange = paymetexchange;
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

    /**
     * youhuiquan is declared after these accessors, which Java allows because methods can refer to
     * fields declared later in the class.
     */
    public String getYouhuiquan() {
        return youhuiquan;
    }

    public void setYouhuiquan(String youhuiquan) {
        this.youhuiquan = youhuiquan;
    }

    private String youhuiquan;
    /**
     * paymethodcode and paymetexchange are distinct fields that are set independently.
     */
    private String paymethodcode;
    private String cardmessage;
    private String othermsg;
    private String invoicek; // 是否需要开票 1需要 0不需要
    /**
     * isnisong and cardshare have no defaults, so an unset request carries null for both.
     */
    private String isnisong;
    private String cardshare;

    public CheckOutRequest(Context context) {
        super(context);
    }

    public String getPaymethodcode() {
        return paymethodcode;
    }

    public void setPaymethodcode(String paymethodcode) {
        this.paymethodcode = paymethodcode;
    }

    public String getCardmessage() {
        return cardmessage;
    }

    public void setCardmessage(String cardmessage) {
        this.cardmessage = cardmessage;
    }

    public String getOthermsg() {
        return othermsg;
    }

    public void setOthermsg(String othermsg) {
        this.othermsg = othermsg;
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

    public String getCardshare() {
        return cardshare;
    }

    public void setCardshare(String cardshare) {
        this.cardshare = cardshare;
    }

}
