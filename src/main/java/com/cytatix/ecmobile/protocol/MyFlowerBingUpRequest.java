package com.cytatix.ecmobile.protocol;

import android.content.Context;

/**
 * Bundles picked flowers, as the my-flower screen sends it.
 */
public class MyFlowerBingUpRequest extends BingUpFlowerRequest
{
    public MyFlowerBingUpRequest(Context context)
    {
        super(context);
    }
}
