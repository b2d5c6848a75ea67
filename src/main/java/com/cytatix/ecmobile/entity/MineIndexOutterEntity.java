/*
 * Holds the mine-page payload: one inner Data object with the current and next grade names, grade
 * progress, a grade description, a balance string that its notes call commission, and an
 * OrderNumEntity. Unlike the BaseEntity wrappers, this class extends nothing.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.greendao.OrderNumEntity;

/*
	权限拥有人
	佣金
	权限名称
	下一等级别
	等级进度
	等级描述
 */
public class MineIndexOutterEntity {
    /**
     * Public as well as exposed by getData, so code may assign it directly without calling
     * setData; both paths change the same field.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Has no access modifier, so it is package-private and classes in this package can read it
         * without the getter.
         */
        OrderNumEntity order_num;
        //下级权限
        private String nextgrade_name;
        //等级进程
        private String grade_rate;
        //    等级描述
        private String grade_desc;
        //本级权限
        private String curgrade_name;
        //佣金
        private String user_banlance;

        public String getUser_banlance() {
            return user_banlance;
        }

        public void setUser_banlance(String user_banlance) {
            this.user_banlance = user_banlance;
        }

        public String getGrade_rate() {
            return grade_rate;
        }

        public void setGrade_rate(String grade_rate) {
            this.grade_rate = grade_rate;
        }

        public String getCurgrade_name() {
            return curgrade_name;
        }

        public void setCurgrade_name(String curgrade_name) {
            this.curgrade_name = curgrade_name;
        }

        public String getNextgrade_name() {
            return nextgrade_name;
        }

        public void setNextgrade_name(String nextgrade_name) {
            this.nextgrade_name = nextgrade_name;
        }

        public String getGrade_desc() {
            return grade_desc;
        }

        public void setGrade_desc(String grade_desc) {
            this.grade_desc = grade_desc;
        }

        public OrderNumEntity getOrder_num() {
            return order_num;
        }

        public void setOrder_num(OrderNumEntity order_num) {
            this.order_num = order_num;
        }
    }
}
