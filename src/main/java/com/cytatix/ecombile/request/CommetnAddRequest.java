/*
 * Bundles one order's comment: the order and store identity, three store scores and the per-goods
 * comments. The goods part is not a list field but the string goods_json. Callers must fill
 * CommentGoodsRequest objects first, turn the list into text themselves and pass that text to
 * setGoods_json; nothing here converts it. Every field is set-only and unvalidated, and unset ones
 * stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Comments on an order: scores for the store and the goods comments as JSON.
 */
public class CommetnAddRequest extends BaseRequest {
    private String geval_frommembername;
    private String geval_orderid;
    private String geval_orderno;
    /**
     * Held as text; the class never parses or checks it.
     */
    private String goods_json;
    /**
     * A string flag; this class does not restrict its values.
     */
    private String is_own_shop;
    private String seval_storeid;
    private String seval_storename;
    /**
     * The three store scores are strings, so nothing here enforces a numeric range.
     */
    private String store_deliverycredit;
    private String store_desccredit;
    private String store_servicecredit;

    /**
     * Passes the context to BaseRequest only; the nested comment objects need no context.
     */
    public CommetnAddRequest(Context context) {
        super(context);
    }

    public void setGeval_frommembername(String geval_frommembername) {
        this.geval_frommembername = geval_frommembername;
    }

    public void setGeval_orderid(String geval_orderid) {
        this.geval_orderid = geval_orderid;
    }

    public void setGeval_orderno(String geval_orderno) {
        this.geval_orderno = geval_orderno;
    }

    public void setGoods_json(String goods_json) {
        this.goods_json = goods_json;
    }

    public void setIs_own_shop(String is_own_shop) {
        this.is_own_shop = is_own_shop;
    }

    public void setSeval_storeid(String seval_storeid) {
        this.seval_storeid = seval_storeid;
    }

    public void setSeval_storename(String seval_storename) {
        this.seval_storename = seval_storename;
    }

    public void setStore_deliverycredit(String store_deliverycredit) {
        this.store_deliverycredit = store_deliverycredit;
    }

    public void setStore_desccredit(String store_desccredit) {
        this.store_desccredit = store_desccredit;
    }

    public void setStore_servicecredit(String store_servicecredit) {
        this.store_servicecredit = store_servicecredit;
    }

    /**
     * One goods' comment; the list of them goes in goods_json.
     */
    public static class CommentGoodsRequest {
        /**
         * Static, with no Context and no base class, so these objects can be made freely and hold
         * only data. Its eight fields have setters but no getters.
         */
        private String comment_content;
        private String comment_image;
        /**
         * The score is kept as text, with no range check.
         */
        private String comment_score;
        private String geval_goodsid;
        private String geval_goodsimage;
        private String geval_goodsname;
        private String geval_goodsprice;
        private String geval_ordergoodsid;

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public void setComment_image(String comment_image) {
            this.comment_image = comment_image;
        }

        public void setComment_score(String comment_score) {
            this.comment_score = comment_score;
        }

        public void setGeval_goodsid(String geval_goodsid) {
            this.geval_goodsid = geval_goodsid;
        }

        public void setGeval_goodsimage(String geval_goodsimage) {
            this.geval_goodsimage = geval_goodsimage;
        }

        public void setGeval_goodsname(String geval_goodsname) {
            this.geval_goodsname = geval_goodsname;
        }

        public void setGeval_goodsprice(String geval_goodsprice) {
            this.geval_goodsprice = geval_goodsprice;
        }

        public void setGeval_ordergoodsid(String geval_ordergoodsid) {
            this.geval_ordergoodsid = geval_ordergoodsid;
        }
    }
}
