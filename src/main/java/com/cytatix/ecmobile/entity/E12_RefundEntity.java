/*
 * Holds a refund payload as nested getter and setter classes. The outer object keeps one Data,
 * which carries a refund-way flag string, a list of RefundWay entries, one RefundInfoData and one
 * RefundInfoShowMessage. RefundInfoShowMessage holds four RefundMessageEntity slots, and each slot
 * has a text and a list of RefundColorEntity items. The only logic is canRefund and
 * canChooseRefundWay, which turn the string "1" into true. All six nested classes are non-static
 * inner classes, so creating one directly needs an enclosing E12_RefundEntity instance, as in
 * outer.new Data().
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class E12_RefundEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * start and len are stored as strings, so code that uses them as numbers has to parse them
     * itself and handle null or non-numeric text.
     */
    public class RefundColorEntity {
        private String start;
        private String len;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getLen() {
            return len;
        }

        public void setLen(String len) {
            this.len = len;
        }
    }

    public class RefundMessageEntity {
        private String content_tips;
        /**
         * highcolor has no empty-list default and stays null until its setter runs.
         */
        private List<RefundColorEntity> highcolor;

        public String getContent_tips() {
            return content_tips;
        }

        public void setContent_tips(String content_tips) {
            this.content_tips = content_tips;
        }

        public List<RefundColorEntity> getHighcolor() {
            return highcolor;
        }

        public void setHighcolor(List<RefundColorEntity> highcolor) {
            this.highcolor = highcolor;
        }
    }

    /**
     * Unlike the other nested classes, RefundWay extends BaseEntity, so each entry also carries
     * whatever BaseEntity declares.
     */
    public class RefundWay extends BaseEntity {
        private String refound_code;
        private String refound_name;

        public String getRefound_code() {
            return refound_code;
        }

        public void setRefound_code(String refound_code) {
            this.refound_code = refound_code;
        }

        public String getRefound_name() {
            return refound_name;
        }

        public void setRefound_name(String refound_name) {
            this.refound_name = refound_name;
        }
    }

    public class RefundInfoData {
        // * if is_refund , 可以申请, otherwise 不可以申请
        private String is_refund;
        private String status_text;
        private String status_text2;
        private String order_amount;
        private String order_status;

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getStatus_text2() {
            return status_text2;
        }

        public void setStatus_text2(String status_text2) {
            this.status_text2 = status_text2;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        /**
         * The literal is on the left, so a null is_refund returns false instead of throwing. Only
         * the exact text counts: "1" gives true, while "0", " 1", "true" or null all give false.
         */
        public boolean canRefund() {
            return "1".equals(is_refund);
        }
    }

    public class Data {
        // * 是否可以选择退款方式
        private String canChoseRefundWay;
        private List<RefundWay> refundWay;
        private RefundInfoData refund_info;
        private RefundInfoShowMessage show_message;

        public String getCanChoseRefundWay() {
            return canChoseRefundWay;
        }

        public void setCanChoseRefundWay(String canChoseRefundWay) {
            this.canChoseRefundWay = canChoseRefundWay;
        }

        public List<RefundWay> getRefundWay() {
            return refundWay;
        }

        public void setRefundWay(List<RefundWay> refundWay) {
            this.refundWay = refundWay;
        }

        public RefundInfoData getRefund_info() {
            return refund_info;
        }

        public void setRefund_info(RefundInfoData refund_info) {
            this.refund_info = refund_info;
        }

        public RefundInfoShowMessage getShow_message() {
            return show_message;
        }

        public void setShow_message(RefundInfoShowMessage show_message) {
            this.show_message = show_message;
        }

        /**
         * This is the same null-safe test as canRefund: it is true only when canChoseRefundWay is
         * exactly "1". The getter still returns the raw string for callers that need other values.
         */
        public boolean canChooseRefundWay() {
            return "1".equals(canChoseRefundWay);
        }
    }

    /**
     * The four message slots are set independently and any of them may be null. Nothing in this
     * class picks one slot based on the chosen refund way.
     */
    public class RefundInfoShowMessage {
        private RefundMessageEntity def;
        private RefundMessageEntity predeposit;
        private RefundMessageEntity alipay;
        private RefundMessageEntity bank;

        public RefundMessageEntity getDef() {
            return def;
        }

        public void setDef(RefundMessageEntity def) {
            this.def = def;
        }

        public RefundMessageEntity getPredeposit() {
            return predeposit;
        }

        public void setPredeposit(RefundMessageEntity predeposit) {
            this.predeposit = predeposit;
        }

        public RefundMessageEntity getAlipay() {
            return alipay;
        }

        public void setAlipay(RefundMessageEntity alipay) {
            this.alipay = alipay;
        }

        public RefundMessageEntity getBank() {
            return bank;
        }

        public void setBank(RefundMessageEntity bank) {
            this.bank = bank;
        }
    }
}
