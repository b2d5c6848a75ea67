/*
 * Holds one card background picture or one card music, and each of those fills only its own
 * fields.
 */
package com.cytatix.ecmobile.entity;

/**
 * A card background picture or a card music.
 */
public class B1_CardBgItemEntity {
	private String image_id;
	private String image;
	private String voice_id;
	private String voice_name;
	/**
	 * Has only a getter, unlike the id and name fields, which callers can also set.
	 */
	private String src;

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getImage() {
		return image;
	}

	public String getVoice_id() {
		return voice_id;
	}

	public void setVoice_id(String voice_id) {
		this.voice_id = voice_id;
	}

	public String getVoice_name() {
		return voice_name;
	}

	public void setVoice_name(String voice_name) {
		this.voice_name = voice_name;
	}

	public String getSrc() {
		return src;
	}
}
