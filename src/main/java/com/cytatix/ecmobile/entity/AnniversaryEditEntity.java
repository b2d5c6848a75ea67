/*
 * Holds an anniversary loaded for editing, with its name, phone, date, icon, type and notice
 * settings under data.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * An anniversary loaded for editing.
 */
public class AnniversaryEditEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String name;
		private String phone;
		private String date;
		/**
		 * A boolean flag for the date's calendar, where BirthdayDetailEntity keeps solarType
		 * instead.
		 */
		private boolean lunarType;
		private String icon;
		private String icon_old;
		private String type_name;
		/**
		 * The choices for the type, each a BirthdayAddNotifyEntity carrying its own selected flag.
		 */
		private List<BirthdayAddNotifyEntity> type_name_arr;
		private String notice_type;
		/**
		 * The notice choices, also carrying selected flags, despite the id-like field name.
		 */
		private List<BirthdayAddNotifyEntity> notice_id;

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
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

		public String getType_name() {
			return type_name;
		}

		public List<BirthdayAddNotifyEntity> getType_name_arr() {
			return type_name_arr;
		}

		public String getNotice_type() {
			return notice_type;
		}

		public List<BirthdayAddNotifyEntity> getNotice_id() {
			return notice_id;
		}
	}
}
