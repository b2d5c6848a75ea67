/*
 * Holds a birthday loaded for editing, with its name, phone, sex, date, icon and notice settings
 * under data. The choice lists are BirthdayAddNotifyEntity items, each carrying its own selected
 * flag.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A birthday loaded for editing.
 */
public class BirthdayEditEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String name;
		private String phone;
		private String sex;
		/**
		 * Separate choice lists for each sex, next to the sex string itself.
		 */
		private List<BirthdayAddNotifyEntity> sex_man;
		private List<BirthdayAddNotifyEntity> sex_women;
		private String date;
		private boolean lunarType;
		private String icon;
		private String icon_old;
		private String notice_type;
		/**
		 * The notice choices, whose selected flags mark the chosen ones.
		 */
		private List<BirthdayAddNotifyEntity> notice_id;

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getSex() {
			return sex;
		}

		public List<BirthdayAddNotifyEntity> getSex_man() {
			return sex_man;
		}

		public List<BirthdayAddNotifyEntity> getSex_women() {
			return sex_women;
		}

		public String getDate() {
			return date;
		}

		public boolean isLunarType() {
			return lunarType;
		}

		public String getIcon() {
			return icon;
		}

		public String getIcon_old() {
			return icon_old;
		}

		public String getNotice_type() {
			return notice_type;
		}

		public List<BirthdayAddNotifyEntity> getNotice_id() {
			return notice_id;
		}
	}
}
