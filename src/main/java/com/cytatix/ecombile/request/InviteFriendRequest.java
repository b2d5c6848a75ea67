package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Flowers from invited friends: type picks the list, page by page.
 */
public class InviteFriendRequest extends PageRequest {
    private String type;

    public InviteFriendRequest(Context context) {
        super(context);
    }

    public void setType(String type) {
        this.type = type;
    }
}
