/*
 * Holds the map query: the province, city and area ids, the map point (lat, lng) and the user's
 * own position (currentLat, currentLng), all as strings. Each field has only a setter and stays
 * null until set.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * Flowers on the map: the area shown and where the user is.
 */
public class FlowerRobberOrderRequest extends BaseRequest
{
    private String area_id;
    private String city_id;
    /**
     * The user's position is kept apart from lat/lng, so the point the map shows need not be where
     * the user is.
     */
    private String currentLat;
    private String currentLng;
    private String lat;
    private String lng;
    private String province_id;

    public FlowerRobberOrderRequest(Context context)
    {
        super(context);
    }

    public void setArea_id(String area_id)
    {
        this.area_id = area_id;
    }

    public void setCity_id(String city_id)
    {
        this.city_id = city_id;
    }

    public void setCurrentLat(String currentLat)
    {
        this.currentLat = currentLat;
    }

    public void setCurrentLng(String currentLng)
    {
        this.currentLng = currentLng;
    }

    public void setLat(String lat)
    {
        this.lat = lat;
    }

    public void setLng(String lng)
    {
        this.lng = lng;
    }

    public void setProvince_id(String province_id)
    {
        this.province_id = province_id;
    }
}
