/*
 * Carries the data for commenting on an order. The outer object keeps one CommentOrderData, which
 * joins a Store_info, an Order_info and a list of Goods_list rows. Store_info holds three integer
 * credit values, shop id and name, an own-shop flag string and two finish-time strings. Order_info
 * holds a member name, an order id and an order number. Each Goods_list row holds one goods item's
 * texts, images, scores and time. CommentOrderData, Order_info and Store_info are inner classes
 * that need an outer instance to construct.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class E9_CommentOrderEntity extends BaseEntity {
    private CommentOrderData data;

    public CommentOrderData getData() {
        return data;
    }

    public void setData(CommentOrderData data) {
        this.data = data;
    }

    public class CommentOrderData {
        private Store_info store_info;
        private Order_info order_info;
        /**
         * goods_list may be null or empty; each entry is one Goods_list row.
         */
        private List<Goods_list> goods_list;

        public void setGoods_list(List<Goods_list> goods_list) {
            this.goods_list = goods_list;
        }

        public List<Goods_list> getGoods_list() {
            return goods_list;
        }

        public void setOrder_info(Order_info order_info) {
            this.order_info = order_info;
        }

        public Order_info getOrder_info() {
            return order_info;
        }

        public void setStore_info(Store_info store_info) {
            this.store_info = store_info;
        }

        public Store_info getStore_info() {
            return store_info;
        }
    }

    /**
     * Because Goods_list is static, its instances hold no reference to an enclosing
     * E9_CommentOrderEntity and can be created with new E9_CommentOrderEntity.Goods_list().
     */
    public static class Goods_list {
        /**
         * comment_content and geval_content are two separate text fields. Nothing here copies one
         * into the other, so code must read or write the one it means.
         */
        private String comment_content;
        /**
         * Images come in two forms: a list in geval_image_arr and a single string in geval_image.
         * This class does not keep them in sync.
         */
        private List<String> geval_image_arr;
        private String geval_image;
        private String geval_ordergoodsid;
        private String geval_goodsid;
        private String geval_goodsname;
        private String geval_goodsprice;
        /**
         * geval_goodsimage and goods_image are likewise independent image strings.
         */
        private String geval_goodsimage;
        private String goods_image;
        private String goods_material;
        /**
         * geval_addtime is a primitive long, so an unset value reads as 0 rather than null, and 0
         * cannot be told apart from a missing time.
         */
        private long geval_addtime;
        /**
         * Both scores are primitive ints that default to 0, so a row that never received a score
         * reports 0. Any range limit must be enforced by callers.
         */
        private int geval_scores;
        private int comment_score;

        private String geval_content;

        public long getGeval_addtime() {
            return geval_addtime;
        }

        public void setGeval_addtime(long geval_addtime) {
            this.geval_addtime = geval_addtime;
        }

        public List<String> getGeval_image_arr() {
            return geval_image_arr;
        }

        public void setGeval_image_arr(List<String> geval_image_arr) {
            this.geval_image_arr = geval_image_arr;
        }

        public int getGeval_scores() {
            return geval_scores;
        }

        public void setGeval_scores(int geval_scores) {
            this.geval_scores = geval_scores;
        }

        public String getGeval_content() {
            return geval_content;
        }

        public void setGeval_content(String geval_content) {
            this.geval_content = geval_content;
        }

        public String getGeval_image() {
            return geval_image;
        }

        public void setGeval_image(String geval_image) {
            this.geval_image = geval_image;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public int getComment_score() {
            return comment_score;
        }

        public void setComment_score(int comment_score) {
            this.comment_score = comment_score;
        }

        public void setGeval_ordergoodsid(String geval_ordergoodsid) {
            this.geval_ordergoodsid = geval_ordergoodsid;
        }

        public String getGeval_ordergoodsid() {
            return geval_ordergoodsid;
        }

        public void setGeval_goodsid(String geval_goodsid) {
            this.geval_goodsid = geval_goodsid;
        }

        public String getGeval_goodsid() {
            return geval_goodsid;
        }

        public void setGeval_goodsname(String geval_goodsname) {
            this.geval_goodsname = geval_goodsname;
        }

        public String getGeval_goodsname() {
            return geval_goodsname;
        }

        public void setGeval_goodsprice(String geval_goodsprice) {
            this.geval_goodsprice = geval_goodsprice;
        }

        public String getGeval_goodsprice() {
            return geval_goodsprice;
        }

        public void setGeval_goodsimage(String geval_goodsimage) {
            this.geval_goodsimage = geval_goodsimage;
        }

        public String getGeval_goodsimage() {
            return geval_goodsimage;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_material(String goods_material) {
            this.goods_material = goods_material;
        }

        public String getGoods_material() {
            return goods_material;
        }
    }

    /**
     * Order_info only stores three strings. geval_orderid and geval_orderno are separate values,
     * and neither is derived from the other.
     */
    public class Order_info {
        private String geval_frommembername;
        private String geval_orderid;
        private String geval_orderno;

        public void setGeval_orderid(String geval_orderid) {
            this.geval_orderid = geval_orderid;
        }

        public String getGeval_orderid() {
            return geval_orderid;
        }

        public void setGeval_orderno(String geval_orderno) {
            this.geval_orderno = geval_orderno;
        }

        public String getGeval_orderno() {
            return geval_orderno;
        }

        public void setGeval_frommembername(String geval_frommembername) {
            this.geval_frommembername = geval_frommembername;
        }

        public String getGeval_frommembername() {
            return geval_frommembername;
        }
    }

    public class Store_info {
        /**
         * The three credit fields are ints that default to 0, so a store with no data looks the
         * same as one rated 0.
         */
        private int seval_desccredit;
        private int seval_servicecredit;
        private int seval_deliverycredit;
        /**
         * is_own_shop is kept as raw text with no boolean helper, unlike the "1" checks in the
         * refund and order-group entities.
         */
        private String is_own_shop;
        private String seval_storeid;
        private String seval_storename;

        /**
         * seval_finished_time and finnshed_time are two distinct fields, each with its own
         * accessors. Setting one leaves the other untouched, so readers must pick the one their
         * data fills.
         */
        private String seval_finished_time;

        private String finnshed_time;

        public String getSeval_finished_time() {
            return seval_finished_time;
        }

        public void setSeval_finished_time(String seval_finished_time) {
            this.seval_finished_time = seval_finished_time;
        }

        public int getSeval_desccredit() {
            return seval_desccredit;
        }

        public void setSeval_desccredit(int seval_desccredit) {
            this.seval_desccredit = seval_desccredit;
        }

        public int getSeval_servicecredit() {
            return seval_servicecredit;
        }

        public void setSeval_servicecredit(int seval_servicecredit) {
            this.seval_servicecredit = seval_servicecredit;
        }

        public int getSeval_deliverycredit() {
            return seval_deliverycredit;
        }

        public void setSeval_deliverycredit(int seval_deliverycredit) {
            this.seval_deliverycredit = seval_deliverycredit;
        }

        public void setIs_own_shop(String is_own_shop) {
            this.is_own_shop = is_own_shop;
        }

        public String getIs_own_shop() {
            return is_own_shop;
        }

        public void setSeval_storeid(String seval_storeid) {
            this.seval_storeid = seval_storeid;
        }

        public String getSeval_storeid() {
            return seval_storeid;
        }

        public void setSeval_storename(String seval_storename) {
            this.seval_storename = seval_storename;
        }

        public String getSeval_storename() {
            return seval_storename;
        }

        public String getFinnshed_time() {
            return finnshed_time;
        }

        public void setFinnshed_time(String finnshed_time) {
            this.finnshed_time = finnshed_time;
        }
    }
}
