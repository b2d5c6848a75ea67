/*
 * Holds an external account's profile and access credentials as plain strings on top of
 * BaseEntity. The profile covers icon, nickname, gender, resume and counts, and the credentials
 * cover token, secret, refresh token and expiry values. Every setter stores its argument as given,
 * with no parsing, trimming or validation.
 */
package com.cytatix.ecmobile.entity;

/**
 * No constructor is declared, so the default one leaves every field null.
 */
public class WeiboUserInfoModel extends BaseEntity {
    private String icon;                    //头像
    private String secretType;
    private String nickname;                //用户名
    /**
     * Both expiry values are stored as strings; nothing here converts them to numbers or compares
     * them against the current time.
     */
    private String expiresTime;
    private String expiresIn;
    private String snsUserUrl;
    /**
     * Count fields are strings too, so numeric use needs a parse that fails on null or non-numeric
     * text.
     */
    private String shareCount;
    private String userID;
    private String resume;
    /**
     * Credential fields are returned exactly as stored, so each caller of getToken, getSecret or
     * getRefresh_token receives the raw value.
     */
    private String token;
    private String snsregat;
    private String favouriteCount;
    private String secret;
    private String gender;
    /**
     * Held separately from token; nothing in this class links the two or swaps one for the other.
     */
    private String refresh_token;
    private String followerCount;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }

    public String getSecretType() {
        return secretType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setSnsUserUrl(String snsUserUrl) {
        this.snsUserUrl = snsUserUrl;
    }

    public String getSnsUserUrl() {
        return snsUserUrl;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getResume() {
        return resume;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setSnsregat(String snsregat) {
        this.snsregat = snsregat;
    }

    public String getSnsregat() {
        return snsregat;
    }

    public void setFavouriteCount(String favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public String getFavouriteCount() {
        return favouriteCount;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

    public String getFollowerCount() {
        return followerCount;
    }
}
