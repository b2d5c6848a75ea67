/*
 * Holds the detail of one complaint. The entity extends BaseEntity and wraps a single Data object
 * whose fields are all strings, filled and read through plain setters and getters. Data groups the
 * complaint itself, the linked order and goods, both parties, up to three pictures for the
 * complaint and three for the appeal, the handling steps and the current state. Only two methods
 * add logic, and both read complain_state alone: isInComplaining and isComplainEnd compare it with
 * fixed codes and ignore complain_state_text.
 */
package com.cytatix.ecmobile.entity;

/**
 * 投诉详情
 */
public class E11_ComplainDetailEntity extends BaseEntity
{
	/**
	 * Null until setData is called, so getData can return null.
	 */
	private Data data;

	public Data getData()
	{
		return data;
	}

	public void setData(Data data)
	{
		this.data = data;
	}

	/**
	 * Non-static inner class, so a Data instance needs an enclosing E11_ComplainDetailEntity.
	 * Setters store values as given, with no trimming or checks.
	 */
	public class Data
	{
		/**
		 * Identifies the complaint; order_id and order_goods_id below tie it to an order and to an
		 * order goods entry.
		 */
		private String complain_id;
		private String order_id;
		private String order_goods_id;
		/**
		 * The accuser and the accused each have an id and a name stored separately, so changing
		 * one does not update the other.
		 */
		private String accuser_id;
		private String accuser_name;
		private String accused_id;
		private String accused_name;
		private String complain_subject_content;
		private String complain_subject_id;
		private String complain_content;
		/**
		 * Three fixed picture slots with no list behind them, so a fourth picture has nowhere to
		 * go and unused slots stay null.
		 */
		private String complain_pic1;
		private String complain_pic2;
		private String complain_pic3;
		/**
		 * Date and time values are kept as strings, so no parsing or time zone handling happens
		 * here.
		 */
		private String complain_datetime;
		private String complain_handle_datetime;
		private String complain_handle_member_id;
		/**
		 * Appeal fields mirror the complaint ones: a message, a datetime and three picture slots.
		 */
		private String appeal_message;
		private String appeal_datetime;
		private String appeal_pic1;
		private String appeal_pic2;
		private String appeal_pic3;
		/**
		 * Final handling is recorded apart from complain_handle_datetime and
		 * complain_handle_member_id, so a complaint can hold both a first handling record and a
		 * final handling record.
		 */
		private String final_handle_message;
		private String final_handle_datetime;
		private String final_handle_member_id;
		/**
		 * The only field the two state predicates read. It is compared as text, so a value such as
		 * " 10" or "010" matches neither predicate.
		 */
		private String complain_state;
		private String complain_active;
		private String explain_content;
		private String return_method;
		private String member_status;
		/**
		 * Display text kept beside complain_state; setting it does not change what isInComplaining
		 * or isComplainEnd return.
		 */
		private String complain_state_text;

		public void setComplain_id(String complain_id)
		{
			this.complain_id = complain_id;
		}

		public String getComplain_id()
		{
			return complain_id;
		}

		public void setOrder_id(String order_id)
		{
			this.order_id = order_id;
		}

		public String getOrder_id()
		{
			return order_id;
		}

		public void setOrder_goods_id(String order_goods_id)
		{
			this.order_goods_id = order_goods_id;
		}

		public String getOrder_goods_id()
		{
			return order_goods_id;
		}

		public void setAccuser_id(String accuser_id)
		{
			this.accuser_id = accuser_id;
		}

		public String getAccuser_id()
		{
			return accuser_id;
		}

		public void setAccuser_name(String accuser_name)
		{
			this.accuser_name = accuser_name;
		}

		public String getAccuser_name()
		{
			return accuser_name;
		}

		public void setAccused_id(String accused_id)
		{
			this.accused_id = accused_id;
		}

		public String getAccused_id()
		{
			return accused_id;
		}

		public void setAccused_name(String accused_name)
		{
			this.accused_name = accused_name;
		}

		public String getAccused_name()
		{
			return accused_name;
		}

		public void setComplain_subject_content(String complain_subject_content)
		{
			this.complain_subject_content = complain_subject_content;
		}

		public String getComplain_subject_content()
		{
			return complain_subject_content;
		}

		public void setComplain_subject_id(String complain_subject_id)
		{
			this.complain_subject_id = complain_subject_id;
		}

		public String getComplain_subject_id()
		{
			return complain_subject_id;
		}

		public void setComplain_content(String complain_content)
		{
			this.complain_content = complain_content;
		}

		public String getComplain_content()
		{
			return complain_content;
		}

		public void setComplain_pic1(String complain_pic1)
		{
			this.complain_pic1 = complain_pic1;
		}

		public String getComplain_pic1()
		{
			return complain_pic1;
		}

		public void setComplain_pic2(String complain_pic2)
		{
			this.complain_pic2 = complain_pic2;
		}

		public String getComplain_pic2()
		{
			return complain_pic2;
		}

		public void setComplain_pic3(String complain_pic3)
		{
			this.complain_pic3 = complain_pic3;
		}

		public String getComplain_pic3()
		{
			return complain_pic3;
		}

		public void setComplain_datetime(String complain_datetime)
		{
			this.complain_datetime = complain_datetime;
		}

		public String getComplain_datetime()
		{
			return complain_datetime;
		}

		public void setComplain_handle_datetime(
				String complain_handle_datetime)
		{
			this.complain_handle_datetime = complain_handle_datetime;
		}

		public String getComplain_handle_datetime()
		{
			return complain_handle_datetime;
		}

		public void setComplain_handle_member_id(
				String complain_handle_member_id)
		{
			this.complain_handle_member_id = complain_handle_member_id;
		}

		public String getComplain_handle_member_id()
		{
			return complain_handle_member_id;
		}

		public void setAppeal_message(String appeal_message)
		{
			this.appeal_message = appeal_message;
		}

		public String getAppeal_message()
		{
			return appeal_message;
		}

		public void setAppeal_datetime(String appeal_datetime)
		{
			this.appeal_datetime = appeal_datetime;
		}

		public String getAppeal_datetime()
		{
			return appeal_datetime;
		}

		public void setAppeal_pic1(String appeal_pic1)
		{
			this.appeal_pic1 = appeal_pic1;
		}

		public String getAppeal_pic1()
		{
			return appeal_pic1;
		}

		public void setAppeal_pic2(String appeal_pic2)
		{
			this.appeal_pic2 = appeal_pic2;
		}

		public String getAppeal_pic2()
		{
			return appeal_pic2;
		}

		public void setAppeal_pic3(String appeal_pic3)
		{
			this.appeal_pic3 = appeal_pic3;
		}

		public String getAppeal_pic3()
		{
			return appeal_pic3;
		}

		public void setFinal_handle_message(String final_handle_message)
		{
			this.final_handle_message = final_handle_message;
		}

		public String getFinal_handle_message()
		{
			return final_handle_message;
		}

		public void setFinal_handle_datetime(String final_handle_datetime)
		{
			this.final_handle_datetime = final_handle_datetime;
		}

		public String getFinal_handle_datetime()
		{
			return final_handle_datetime;
		}

		public void setFinal_handle_member_id(String final_handle_member_id)
		{
			this.final_handle_member_id = final_handle_member_id;
		}

		public String getFinal_handle_member_id()
		{
			return final_handle_member_id;
		}

		public void setComplain_state(String complain_state)
		{
			this.complain_state = complain_state;
		}

		public String getComplain_state()
		{
			return complain_state;
		}

		public void setComplain_active(String complain_active)
		{
			this.complain_active = complain_active;
		}

		public String getComplain_active()
		{
			return complain_active;
		}

		public void setExplain_content(String explain_content)
		{
			this.explain_content = explain_content;
		}

		public String getExplain_content()
		{
			return explain_content;
		}

		public void setReturn_method(String return_method)
		{
			this.return_method = return_method;
		}

		public String getReturn_method()
		{
			return return_method;
		}

		public void setMember_status(String member_status)
		{
			this.member_status = member_status;
		}

		public String getMember_status()
		{
			return member_status;
		}

		public void setComplain_state_text(String complain_state_text)
		{
			this.complain_state_text = complain_state_text;
		}

		public String getComplain_state_text()
		{
			return complain_state_text;
		}
		
		/**
		 * 投诉中
		 */
		public boolean isInComplaining()
		{
			// Calling equals on the literal makes a null complain_state return false instead of
			// throwing; only the exact string "10" gives true.
			return "10".equals(complain_state);
		}
		
		/**
		 * 投诉结束
		 */
		public boolean isComplainEnd()
		{
			// Same null-tolerant comparison, this time with "99". For any state other than "10" or
			// "99", such as null or "20", both predicates return false.
			return "99".equals(complain_state);
		}
	}
}
