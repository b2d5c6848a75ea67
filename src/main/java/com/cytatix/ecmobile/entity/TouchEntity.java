/*
 * Models a paged response whose data holds a banner list and a list of AffectEntity order cards.
 * getData creates an empty Data on first access, so callers reading through it never see null,
 * though the two lists inside may still be null. AffectEntity is a static nested class describing
 * one card: goods, images, buyer, city, counters and a like flag.
 */
package com.cytatix.ecmobile.entity;

import android.text.TextUtils;

import java.util.List;

public class TouchEntity extends PageEntity {


    /**
     * Public, so code reading the field directly skips getData's lazy creation and can see null.
     */
    public Data data;

    /**
     * Creates and stores the Data once; later calls return that same instance until setData
     * replaces it.
     */
    public Data getData() {
        if (data == null)
            data = new Data();
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner non-static class, so each Data belongs to one TouchEntity instance.
     */
    public class Data {
        private List<Banner> banners;
        private List<AffectEntity> card_orders;

        public Data() {
        }

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        public List<AffectEntity> getCard_orders() {
            return card_orders;
        }

        public void setCard_orders(List<AffectEntity> card_orders) {
            this.card_orders = card_orders;
        }
    }

    /**
     * Static nested, so it can be created without a TouchEntity; card_orders holds instances of
     * it.
     */
    public static class AffectEntity {

        private String goods_id;
        private String card_content;
        private String goods_image;
        private String hits_num;
        private String msg_num;
        private String buyer_icon;
        private String order_id;
        private List<String> images;
        private String city;
        private String receil_name;
        private String finish_time;
        private String give_num;
        /**
         * Kept as an int, unlike the string counters above; isZaned reads 1 as liked.
         */
        private int is_hited;

        public AffectEntity() {
        }

        /**
         * Falls back to "1" when give_num is null or empty (TextUtils.isEmpty) and otherwise
         * returns it unchanged. So "" gives "1", "3" gives "3", and "0" stays "0".
         */
        public String getLove_count() {
            return TextUtils.isEmpty(give_num) ? "1" : give_num;
        }

        public String getGive_num() {
            return give_num;
        }

        public void setGive_num(String give_num) {
            this.give_num = give_num;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getHits_num() {
            return hits_num;
        }

        public void setHits_num(String hits_num) {
            this.hits_num = hits_num;
        }

        public String getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(String msg_num) {
            this.msg_num = msg_num;
        }

        public String getBuyer_icon() {
            return buyer_icon;
        }

        public void setBuyer_icon(String buyer_icon) {
            this.buyer_icon = buyer_icon;
        }

        /**
         * Returns the list reference as stored, which is null if never set.
         */
        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getReceil_name() {
            return receil_name;
        }

        public void setReceil_name(String receil_name) {
            this.receil_name = receil_name;
        }

        public String getCard_content() {
            return card_content;
        }

        public void setCard_content(String card_content) {
            this.card_content = card_content;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_id() {
            return goods_id;
        }

        /**
         * Returns the raw int flag; any value other than 1 (such as 0, 2 or -1) makes isZaned
         * false.
         */
        public int is_hited() {
            return is_hited;
        }

        public void setIs_hited(int is_hited) {
            this.is_hited = is_hited;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public boolean isZaned() {
            return is_hited == 1;
        }


    }
}
