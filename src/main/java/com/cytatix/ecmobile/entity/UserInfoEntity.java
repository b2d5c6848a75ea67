/*
 * Response wrapper whose Data carries a UserEntity and a tobind flag; isNeedBind reports true only
 * when tobind is exactly "1".
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.greendao.UserEntity;

public class UserInfoEntity extends BaseEntity {

    /**
     * Public and never created lazily, so getData returns null until data is set.
     */
    public Data data;

    public UserInfoEntity() {
    }


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner non-static class, so constructing one needs an enclosing UserInfoEntity.
     */
    public class Data {

        private String tobind;
        private UserEntity user;


        public Data() {
        }

        public boolean isNeedBind() {
            return "1".equals(tobind);
        }

        public String getTobind() {
            return tobind;
        }

        public void setTobind(String tobind) {
            this.tobind = tobind;
        }


        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }
    }
}
