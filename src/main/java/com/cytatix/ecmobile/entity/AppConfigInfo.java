/*
 * Groups the app configuration payload into four parts: a ConfigEntity, index info, software info
 * and a list of holiday strings. Each part is kept as received, with no parsing or defaults.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.greendao.ConfigEntity;

import java.util.List;

public class AppConfigInfo {
	private ConfigEntity app_config_info;
	private AppConfigIndexInfo app_index_info;
	private AppConfigSoftInfo app_soft_info;
	/**
	 * Entries stay plain strings and nothing here parses them, so callers must interpret their
	 * format themselves.
	 */
	private List<String> app_holiday_list;

	public List<String> getApp_holiday_list() {
		return app_holiday_list;
	}

	public void setApp_holiday_list(List<String> app_holiday_list) {
		this.app_holiday_list = app_holiday_list;
	}

	public ConfigEntity getApp_config_info() {
		return app_config_info;
	}

	public void setApp_config_info(ConfigEntity app_config_info) {
		this.app_config_info = app_config_info;
	}

	public AppConfigIndexInfo getApp_index_info() {
		return app_index_info;
	}

	public void setApp_index_info(AppConfigIndexInfo app_index_info) {
		this.app_index_info = app_index_info;
	}

	public AppConfigSoftInfo getApp_soft_info() {
		return app_soft_info;
	}

	public void setApp_soft_info(AppConfigSoftInfo app_soft_info) {
		this.app_soft_info = app_soft_info;
	}
}
