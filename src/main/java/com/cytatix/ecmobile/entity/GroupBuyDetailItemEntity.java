/*
 * Serializable holder for group-buy goods details: a description, a sales number and a market
 * price kept as strings, plus a list of image strings.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

public class GroupBuyDetailItemEntity implements Serializable {
        private String goods_desc;
        private String goods_salenum;
        private String goods_marketprice;
        /**
         * The list reference is stored and returned as is, so changes made through getGoods_images
         * also change this object. It stays null until set.
         */
        private List<String> goods_images;

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(String goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        public String getGoods_marketprice() {
            return goods_marketprice;
        }

        public void setGoods_marketprice(String goods_marketprice) {
            this.goods_marketprice = goods_marketprice;
        }

        public List<String> getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(List<String> goods_images) {
            this.goods_images = goods_images;
        }

}
