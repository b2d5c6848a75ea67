/*
 * Serializable value object for one red envelope item, holding its id, title, description, price
 * and start and end dates as strings with plain getters and setters. Nothing here parses the price
 * or compares the dates, so any range or validity check falls to the caller.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

public class CheckOutRedEnvelopItem implements Serializable
{

	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes;
	 * change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	private String rpacket_price;
    private String rpacket_id;
    private String rpacket_end_date;
    private String rpacket_desc;
    private String rpacket_title;
    private String rpacket_start_date;
	public String getRpacket_price()
	{
		return rpacket_price;
	}
	public void setRpacket_price(String rpacket_price)
	{
		this.rpacket_price = rpacket_price;
	}
	public String getRpacket_id()
	{
		return rpacket_id;
	}
	public void setRpacket_id(String rpacket_id)
	{
		this.rpacket_id = rpacket_id;
	}
	public String getRpacket_end_date()
	{
		return rpacket_end_date;
	}
	public void setRpacket_end_date(String rpacket_end_date)
	{
		this.rpacket_end_date = rpacket_end_date;
	}
	public String getRpacket_desc()
	{
		return rpacket_desc;
	}
	public void setRpacket_desc(String rpacket_desc)
	{
		this.rpacket_desc = rpacket_desc;
	}
	public String getRpacket_title()
	{
		return rpacket_title;
	}
	public void setRpacket_title(String rpacket_title)
	{
		this.rpacket_title = rpacket_title;
	}
	public String getRpacket_start_date()
	{
		return rpacket_start_date;
	}
	public void setRpacket_start_date(String rpacket_start_date)
	{
		this.rpacket_start_date = rpacket_start_date;
	}
    
}
