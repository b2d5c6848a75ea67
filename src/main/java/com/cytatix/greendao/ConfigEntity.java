/*
 * Plain holder for one CONFIG_ENTITY row: an id and three nullable strings. The DAO reads and
 * writes these fields in that order.
 */
package com.cytatix.greendao;

/**
 * Entity mapped to table "CONFIG_ENTITY".
 * The app config, one row (id 1). Parsed by Gson from the server's "app_config_info" object.
 */
public class ConfigEntity {

    private Long id;
    /**
     * Gson fills fields by their declared names by default, so renaming one changes which JSON key
     * sets it.
     */
    private String config_kf_url;
    private String config_phone;
    private String launch_sound;

    public ConfigEntity() {
    }

    /**
     * Sets only the key and leaves the three strings null.
     */
    public ConfigEntity(Long id) {
        this.id = id;
    }

    public ConfigEntity(Long id, String config_kf_url, String config_phone, String launch_sound) {
        // Argument order follows the table's column order; the DAO uses this constructor to
        // rebuild a row from a cursor.
        this.id = id;
        this.config_kf_url = config_kf_url;
        this.config_phone = config_phone;
        this.launch_sound = launch_sound;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfig_kf_url() {
        return config_kf_url;
    }

    public void setConfig_kf_url(String config_kf_url) {
        this.config_kf_url = config_kf_url;
    }

    public String getConfig_phone() {
        return config_phone;
    }

    public void setConfig_phone(String config_phone) {
        this.config_phone = config_phone;
    }

    public String getLaunch_sound() {
        return launch_sound;
    }

    public void setLaunch_sound(String launch_sound) {
        this.launch_sound = launch_sound;
    }

}
