/*
 * Request holding an image type and name, both plain strings set through setters, on top of the
 * base request built from a Context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class ImageRequest extends BaseRequest {
    private String Type;
    private String name;

    public ImageRequest(Context context) {
        super(context);
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
