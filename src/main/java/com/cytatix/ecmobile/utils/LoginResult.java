/*
 * Holds a login status flag, reachable through the public field or the getter and setter.
 */
package com.cytatix.ecmobile.utils;

public class LoginResult {
    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean loginStatus;
}
