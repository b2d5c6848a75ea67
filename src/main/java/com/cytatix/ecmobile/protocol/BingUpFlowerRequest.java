/*
 * Request that adds a list of MyFlowerCellItem entries, pkid, to the BaseRequest fields.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecmobile.entity.MyFlowerCellItem;
import com.cytatix.ecombile.request.BaseRequest;

import java.util.List;

/**
 * 打包鲜花 request
 *
 */
public class BingUpFlowerRequest extends BaseRequest
{
    /**
     * Stored by reference: the setter keeps the caller's list, so later edits to that list show up
     * in this request.
     */
    private List<MyFlowerCellItem> pkid;

    public List<MyFlowerCellItem> getPkid()
    {
        return pkid;
    }

    public void setPkid(List<MyFlowerCellItem> pkid)
    {
        this.pkid = pkid;
    }

    public BingUpFlowerRequest(Context context)
    {
        super(context);
    }
}
