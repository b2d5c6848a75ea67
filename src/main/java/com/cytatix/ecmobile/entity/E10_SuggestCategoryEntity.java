/*
 * Wraps a list of suggestion categories. The entity extends BaseEntity, and its data list holds
 * SuggestCategoryData items, each with id, name, introduction and sort value as strings.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class E10_SuggestCategoryEntity extends BaseEntity
{

	private List<SuggestCategoryData> data;

	public List<SuggestCategoryData> getData()
	{
		return data;
	}

	public void setData(List<SuggestCategoryData> data)
	{
		this.data = data;
	}

	public class SuggestCategoryData
	{
		private String mct_id;
		private String mct_name;
		private String mct_introduce;
		/**
		 * Kept as a string, so sorting by it compares text unless the caller converts it first; as
		 * text, "10" sorts before "9".
		 */
		private String mct_sort;

		public String getMct_id()
		{
			return mct_id;
		}

		public void setMct_id(String mct_id)
		{
			this.mct_id = mct_id;
		}

		public String getMct_name()
		{
			return mct_name;
		}

		public void setMct_name(String mct_name)
		{
			this.mct_name = mct_name;
		}

		public String getMct_introduce()
		{
			return mct_introduce;
		}

		public void setMct_introduce(String mct_introduce)
		{
			this.mct_introduce = mct_introduce;
		}

		public String getMct_sort()
		{
			return mct_sort;
		}

		public void setMct_sort(String mct_sort)
		{
			this.mct_sort = mct_sort;
		}
	}
}
