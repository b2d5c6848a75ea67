/*
 * Carries the form for a birthday reminder as ten string fields, each written only through its own
 * setter. The class has no getters and no checks, so a field that is never set stays null and an
 * empty string stays empty.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Adds or edits a birthday reminder: holiday_type "1" lunar / "0" solar, notice_type "1" remind all.
 */
public class AddBirthdayRequest extends BaseRequest {
    private String holiday_id;
    /**
     * Kept as a string, so codes such as "1" are passed as text, and nothing here rejects other
     * values.
     */
    private String holiday_type;
    private String icon;
    private String name;
    private String notice_type;
    private String noticetime;
    private String phone;
    private String relation;
    private String sex;
    private String today;

    /**
     * Only hands the context to BaseRequest; no field gets a default.
     */
    public AddBirthdayRequest(Context context) {
        super(context);
    }

    public void setHoliday_id(String holiday_id) {
        this.holiday_id = holiday_id;
    }

    public void setHoliday_type(String holiday_type) {
        this.holiday_type = holiday_type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public void setNoticetime(String noticetime) {
        this.noticetime = noticetime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
