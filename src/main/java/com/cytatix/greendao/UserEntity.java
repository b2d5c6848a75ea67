/*
 * Holds one user's profile and account fields as plain mutable properties with no validation. Most
 * are Strings, including the money and rank values, while sex is an int and is_exit is a boolean,
 * so those two can never be null.
 */
package com.cytatix.greendao;

/**
 * Entity mapped to table "USER_ENTITY".
 * The signed-in user, one row (id 1). Also parsed by Gson from the server's "user" object;
 * is_exit true means nobody is signed in.
 */
public class UserEntity {

    /**
     * Boxed so that an unsaved object has no key; Gson leaves it null when the parsed object has
     * no id member.
     */
    private Long id;
    private String phone;
    private String password;
    private String name;
    private String icon;
    /**
     * Primitive, so an unset value reads as 0; no range is checked here.
     */
    private int sex;
    private String email;
    private String birthday;
    private String rank_name;
    private String rank_level;
    /**
     * Defaults to false, so an object from the no-argument constructor, or one parsed without this
     * member, reports false.
     */
    private boolean is_exit;
    private String has_pay_assword;
    /**
     * Kept as text, so arithmetic on it needs parsing and must allow for null.
     */
    private String user_money;

    public UserEntity() {
    }

    /**
     * Takes all thirteen values in declaration order; callers passing them positionally must keep
     * that order, because adjacent String parameters would swap without any compile error.
     */
    public UserEntity(Long id, String phone, String password, String name, String icon, int sex, String email, String birthday, String rank_name, String rank_level, boolean is_exit, String has_pay_assword, String user_money) {
        this.id = id;
        this.phone = phone;
        this.password = password;
        this.name = name;
        this.icon = icon;
        this.sex = sex;
        this.email = email;
        this.birthday = birthday;
        this.rank_name = rank_name;
        this.rank_level = rank_level;
        this.is_exit = is_exit;
        this.has_pay_assword = has_pay_assword;
        this.user_money = user_money;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getRank_level() {
        return rank_level;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
    }

    /**
     * Named getIs_exit, following the field name, rather than the isX form often used for a
     * boolean getter.
     */
    public boolean getIs_exit() {
        return is_exit;
    }

    public void setIs_exit(boolean is_exit) {
        this.is_exit = is_exit;
    }

    public String getHas_pay_assword() {
        return has_pay_assword;
    }

    public void setHas_pay_assword(String has_pay_assword) {
        this.has_pay_assword = has_pay_assword;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

}
