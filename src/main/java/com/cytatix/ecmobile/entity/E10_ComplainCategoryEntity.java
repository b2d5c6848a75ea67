/*
 * Models a complaint-category reply. The entity extends BaseEntity and holds a ComplainData, which
 * pairs a show_msg text with a list of ComplainCategoryEntity subjects. Each subject keeps its id,
 * content, description and state as strings, plus a selected flag. Both nested classes are
 * non-static, so their instances exist only through an enclosing E10_ComplainCategoryEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class E10_ComplainCategoryEntity extends BaseEntity
{
	private ComplainData data;

	public ComplainData getData()
	{
		return data;
	}

	public void setData(ComplainData data)
	{
		this.data = data;
	}

	public class ComplainData
	{
		private String show_msg;
		/**
		 * Null until set, so callers iterating it should check first.
		 */
		private List<ComplainCategoryEntity> subject_list;

		public String getShow_msg()
		{
			return show_msg;
		}

		public void setShow_msg(String show_msg)
		{
			this.show_msg = show_msg;
		}

		public List<ComplainCategoryEntity> getSubject_list()
		{
			return subject_list;
		}

		public void setSubject_list(List<ComplainCategoryEntity> subject_list)
		{
			this.subject_list = subject_list;
		}

	}

	public class ComplainCategoryEntity
	{
		private String complain_subject_id;
		private String complain_subject_content;
		private String complain_subject_desc;
		private String complain_subject_state;
		
		/**
		 * Not one of the subject's text fields. It starts false and changes only through
		 * setSelected, so each subject carries its own choice state independent of the others.
		 */
		private boolean selected;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getComplain_subject_id() {
			return complain_subject_id;
		}

		public void setComplain_subject_id(String complain_subject_id) {
			this.complain_subject_id = complain_subject_id;
		}

		public String getComplain_subject_content() {
			return complain_subject_content;
		}

		public void setComplain_subject_content(String complain_subject_content) {
			this.complain_subject_content = complain_subject_content;
		}

		public String getComplain_subject_desc() {
			return complain_subject_desc;
		}

		public void setComplain_subject_desc(String complain_subject_desc) {
			this.complain_subject_desc = complain_subject_desc;
		}

		public String getComplain_subject_state() {
			return complain_subject_state;
		}

		public void setComplain_subject_state(String complain_subject_state) {
			this.complain_subject_state = complain_subject_state;
		}
	}
}
