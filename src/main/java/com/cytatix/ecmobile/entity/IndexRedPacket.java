/*
 * Serializable home red-packet record with an id and a name. It is a separate type from
 * IndexShareEntity.RedPacket, whose fields are named red_packet_id and red_packet_name, so the two
 * are not interchangeable.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * 首页红包信息
 */
public class IndexRedPacket implements Serializable {

    private String redpack_id;
    private String redpack_name;

    public String getRedpack_id() {
        return redpack_id;
    }

    public void setRedpack_id(String redpack_id) {
        this.redpack_id = redpack_id;
    }

    public void setRedpack_name(String redpack_name) {
        this.redpack_name = redpack_name;
    }

    public String getRedpack_name() {
        return redpack_name;
    }
}
