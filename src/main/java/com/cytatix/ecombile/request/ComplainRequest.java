/*
 * Describes a complaint about one order through six set-only strings, with no checks.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Complains about an order: subject, text and up to three pictures.
 */
public class ComplainRequest extends BaseRequest {
    /**
     * Pictures sit in three fixed slots rather than a list, so at most three can be sent and any
     * slot not set stays null.
     */
    private String complain_pic1;
    private String complain_pic2;
    private String complain_pic3;
    private String complain_subject_content;
    /**
     * The subject comes both as an id and as text, each set separately with no check that they
     * match.
     */
    private String complain_subject_id;
    private String order_id;

    public ComplainRequest(Context context) {
        super(context);
    }

    public void setComplain_pic1(String complain_pic1) {
        this.complain_pic1 = complain_pic1;
    }

    public void setComplain_pic2(String complain_pic2) {
        this.complain_pic2 = complain_pic2;
    }

    public void setComplain_pic3(String complain_pic3) {
        this.complain_pic3 = complain_pic3;
    }

    public void setComplain_subject_content(String complain_subject_content) {
        this.complain_subject_content = complain_subject_content;
    }

    public void setComplain_subject_id(String complain_subject_id) {
        this.complain_subject_id = complain_subject_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
