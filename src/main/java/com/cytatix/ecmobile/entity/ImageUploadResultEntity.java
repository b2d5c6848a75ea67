/*
 * Wraps an upload answer whose Data gives the stored file name plus the avatar name and path; data
 * is null when the answer has none.
 */
package com.cytatix.ecmobile.entity;

/**
 * Answer to an image upload.
 */
public class ImageUploadResultEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String file_name;
		private String avatar_name;
		private String avatar_path;

		public String getFile_name() {
			return file_name;
		}

		public String getAvatar_name() {
			return avatar_name;
		}

		public String getAvatar_path() {
			return avatar_path;
		}
	}
}
