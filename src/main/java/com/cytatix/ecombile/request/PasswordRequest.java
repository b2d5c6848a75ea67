/*
 * Request for password actions where type picks the action from the TYPE_ constants, and the old,
 * new and confirmation passwords, a verification code and a phone hold the inputs.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class PasswordRequest extends BaseRequest {
    /**
     * The action codes are strings, not ints, so compare a type with equals rather than by number.
     */
    public static final String TYPE_EDIT_LOGIN_PASSWORD = "1";
    public static final String TYPE_EDIT_PAY_PASSWORD = "2";
    public static final String TYPE_FORGET_PASSWORD = "4";
    public static final String TYPE_ADD_PAY_PASSWORD = "5";
    private String type;
    private String password;
    /**
     * None of the password fields are checked against each other here, so a mismatch between
     * password and con_pwd is not caught by this class.
     */
    private String old_pwd;
    private String con_pwd;
    private String verifycode;
    private String phone;


    public PasswordRequest(Context context) {
        super(context);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOld_pwd() {
        return old_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public String getCon_pwd() {
        return con_pwd;
    }

    public void setCon_pwd(String con_pwd) {
        this.con_pwd = con_pwd;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
