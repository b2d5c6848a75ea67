/*
 * Upload request over BaseRequest with plain settable fields: image and voice ids, a type string,
 * a multi_img value and a title.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

public class UploadFileRequest extends BaseRequest
{
    private String image_id;

    private String voice_id;

    public String getImage_id()
    {
        return image_id;
    }

    public void setImage_id(String image_id)
    {
        this.image_id = image_id;
    }

    public String getVoice_id()
    {
        return voice_id;
    }

    public void setVoice_id(String voice_id)
    {
        this.voice_id = voice_id;
    }

    /**
     * These are the values offered for type: "1", "2" and "3" as numeric strings, and "multi_img",
     * which matches the name of the multi_img field. Nothing in this class links type to these
     * constants, so setType accepts any string, including null.
     */
    public static final String TYPE_PIC = "1";
    public static final String TYPE_VOICE = "2";
    public static final String TYPE_VIDEO = "3";
    public static final String TYPE_MULTI_IMG = "multi_img";

    private String type;

    private String multi_img;
    private String title;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getMulti_img()
    {
        return multi_img;
    }

    public void setMulti_img(String multi_img)
    {
        this.multi_img = multi_img;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public UploadFileRequest(Context context)
    {
        super(context);
    }

}
