/*
 * Wraps one FlowerRobberPersonInfoItem, which holds a person's flower count, images and level
 * progress as strings. The current side has a level, range, range name and name; the next side has
 * a level, level name, range and range name; there is also a pick_range value. The item is a
 * non-static inner class, so constructing it directly needs an enclosing
 * FlowerRobberPersonInfoEntity. There is no logic: each getter returns exactly what its setter
 * stored, or null.
 */
package com.cytatix.ecmobile.entity;

public class FlowerRobberPersonInfoEntity extends BaseEntity {
    private FlowerRobberPersonInfoItem data;

    public FlowerRobberPersonInfoItem getData() {
        return data;
    }

    public void setData(FlowerRobberPersonInfoItem data) {
        this.data = data;
    }

    public class FlowerRobberPersonInfoItem {
        private String name_image;
        /**
         * flower_num is text, so comparing or adding counts means parsing it and handling null or
         * malformed values.
         */
        private String flower_num;
        private String current_img;
        /**
         * pick_range, current_range and next_range are independent strings. Nothing here parses
         * them or checks that the current range comes before the next.
         */
        private String pick_range;
        private String current_level;
        private String current_range;
        private String current_range_name;
        /**
         * The next_* fields are set separately from the current_* ones. No field here says whether
         * a next level exists, so callers must test the next_* values for null themselves.
         */
        private String next_level;
        private String next_level_name;
        private String next_range;
        private String next_range_name;
        /**
         * current_name is separate from current_range_name and next_level_name. Each name field
         * has its own accessors, and none is derived from the level or range values.
         */
        private String current_name;

        public String getCurrent_name() {
            return current_name;
        }

        public void setCurrent_name(String current_name) {
            this.current_name = current_name;
        }

        public String getNext_level_name() {
            return next_level_name;
        }

        public void setNext_level_name(String next_level_name) {
            this.next_level_name = next_level_name;
        }

        public String getCurrent_range_name() {
            return current_range_name;
        }

        public void setCurrent_range_name(String current_range_name) {
            this.current_range_name = current_range_name;
        }

        public String getNext_range_name() {
            return next_range_name;
        }

        public void setNext_range_name(String next_range_name) {
            this.next_range_name = next_range_name;
        }

        public String getCurrent_img() {
            return current_img;
        }

        public void setCurrent_img(String current_img) {
            this.current_img = current_img;
        }

        public String getPick_range() {
            return pick_range;
        }

        public void setPick_range(String pick_range) {
            this.pick_range = pick_range;
        }

        public String getName_image() {
            return name_image;
        }

        public void setName_image(String name_image) {
            this.name_image = name_image;
        }

        public String getFlower_num() {
            return flower_num;
        }

        public void setFlower_num(String flower_num) {
            this.flower_num = flower_num;
        }

        public String getNext_level() {
            return next_level;
        }

        public void setNext_level(String next_level) {
            this.next_level = next_level;
        }

        public String getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public String getNext_range() {
            return next_range;
        }

        public void setNext_range(String next_range) {
            this.next_range = next_range;
        }

        public String getCurrent_range() {
            return current_range;
        }

        public void setCurrent_range(String current_range) {
            this.current_range = current_range;
        }
    }
}
