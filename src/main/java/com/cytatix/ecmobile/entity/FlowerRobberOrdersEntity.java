/*
 * Wraps one FlowerRobberOrdersItem, an inner class that holds a list of notice strings and a list
 * of FlowerRobberOrdersMapItem orders.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class FlowerRobberOrdersEntity extends BaseEntity {
    private FlowerRobberOrdersItem data;

    public FlowerRobberOrdersItem getData() {
        return data;
    }

    public void setData(FlowerRobberOrdersItem data) {
        this.data = data;
    }

    public class FlowerRobberOrdersItem {
        private List<String> notices;// 显示内容
        /**
         * Either list can be null when unset. FlowerRobberOrdersItem is non-static, so
         * constructing it needs an enclosing FlowerRobberOrdersEntity.
         */
        private List<FlowerRobberOrdersMapItem> orders;

        public List<FlowerRobberOrdersMapItem> getOrders() {
            return orders;
        }

        public void setOrders(List<FlowerRobberOrdersMapItem> orders) {
            this.orders = orders;
        }

        public List<String> getNotices() {
            return notices;
        }

        public void setNotices(List<String> notices) {
            this.notices = notices;
        }
    }
}
