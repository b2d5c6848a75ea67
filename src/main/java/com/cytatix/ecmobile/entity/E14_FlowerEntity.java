/*
 * Holds a flower payload. The outer object keeps one E14_FlowerEntityData, which pairs a single
 * Info record with a list of E14_FlowerEntityItem rows. Info holds an icon, level, name, bouquet
 * and single-flower value, all as strings. Info and E14_FlowerEntityData are non-static inner
 * classes, so building them directly needs an existing E14_FlowerEntity, as in outer.new Info().
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class E14_FlowerEntity extends BaseEntity {
    private E14_FlowerEntityData data;

    public E14_FlowerEntityData getData() {
        return data;
    }

    public void setData(E14_FlowerEntityData data) {
        this.data = data;
    }

    public class Info {
        private String person_icon;
        private String level;
        private String name;
        /**
         * bouquet and single_flower are strings, so any arithmetic on them needs parsing first,
         * with a fallback for null.
         */
        private String bouquet;
        private String single_flower;

        public void setPerson_icon(String person_icon) {
            this.person_icon = person_icon;
        }

        public String getPerson_icon() {
            return person_icon;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setBouquet(String bouquet) {
            this.bouquet = bouquet;
        }

        public String getBouquet() {
            return bouquet;
        }

        public void setSingle_flower(String single_flower) {
            this.single_flower = single_flower;
        }

        public String getSingle_flower() {
            return single_flower;
        }
    }

    public class E14_FlowerEntityData {
        private Info info;
        /**
         * list stays null until it is set, so readers should guard against both null and an empty
         * list.
         */
        private List<E14_FlowerEntityItem> list;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public List<E14_FlowerEntityItem> getList() {
            return list;
        }

        public void setList(List<E14_FlowerEntityItem> list) {
            this.list = list;
        }
    }
}
