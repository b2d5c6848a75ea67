/*
 * Request carrying one red packet ID as a string, on top of the base request built from a Context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class RedPacketRequest extends BaseRequest {
    private String red_packet_id;

    public RedPacketRequest(Context context) {
        super(context);
    }

    public String getRed_packet_id() {
        return red_packet_id;
    }

    public void setRed_packet_id(String red_packet_id) {
        this.red_packet_id = red_packet_id;
    }
}
