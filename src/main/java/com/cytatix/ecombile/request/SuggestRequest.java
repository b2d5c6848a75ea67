/*
 * Carries one piece of feedback as five set-only strings. None is required or format-checked here,
 * so mc_email and mc_tel may hold any text, and unset ones stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Feedback: kind, text, picture and how to reach the user.
 */
public class SuggestRequest extends BaseRequest {
    private String mc_content;
    private String mc_email;
    private String mc_image;
    private String mc_tel;
    /**
     * The kind of feedback, as a free string.
     */
    private String type_id;

    public SuggestRequest(Context context) {
        super(context);
    }

    public void setMc_content(String mc_content) {
        this.mc_content = mc_content;
    }

    public void setMc_email(String mc_email) {
        this.mc_email = mc_email;
    }

    public void setMc_image(String mc_image) {
        this.mc_image = mc_image;
    }

    public void setMc_tel(String mc_tel) {
        this.mc_tel = mc_tel;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
