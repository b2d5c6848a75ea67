/*
 * Sends the edited profile as eleven set-only strings with no getters or checks. A field never set
 * stays null, while one set to an empty string stays empty.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Saves the user profile: member_sex "1" male, "2" other.
 */
public class SaveUserInfoRequest extends BaseRequest {
    /**
     * The area, city and province ids are set apart from the member_areainfo text, with no check
     * that they agree.
     */
    private String member_areaid;
    private String member_areainfo;
    /**
     * Whatever avatar string is passed is kept unchanged.
     */
    private String member_avatar;
    /**
     * A plain string; no date format is parsed or enforced here.
     */
    private String member_birthday;
    private String member_cityid;
    private String member_nickname;
    private String member_privacy;
    private String member_provinceid;
    /**
     * Held as text, so any code is stored as given; this class accepts values beyond the two in
     * the class comment.
     */
    private String member_sex;
    private String member_trade;
    private String member_truename;

    public SaveUserInfoRequest(Context context) {
        super(context);
    }

    public void setMember_areaid(String member_areaid) {
        this.member_areaid = member_areaid;
    }

    public void setMember_areainfo(String member_areainfo) {
        this.member_areainfo = member_areainfo;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public void setMember_cityid(String member_cityid) {
        this.member_cityid = member_cityid;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public void setMember_privacy(String member_privacy) {
        this.member_privacy = member_privacy;
    }

    public void setMember_provinceid(String member_provinceid) {
        this.member_provinceid = member_provinceid;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public void setMember_trade(String member_trade) {
        this.member_trade = member_trade;
    }

    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
    }
}
