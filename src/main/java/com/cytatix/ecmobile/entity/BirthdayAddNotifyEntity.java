package com.cytatix.ecmobile.entity;

/**
 * A choice in the birthday form (relation, type or notice day).
 */
public class BirthdayAddNotifyEntity {
	private String id;
	private String name;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
