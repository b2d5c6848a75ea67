/*
 * Defines the integer codes shared by the filter SDK: three authorization states that
 * KMCAuthManager stores as its state, and numbered error codes that it passes to
 * AuthResultListener.onFailure. The error codes are grouped by thousands: 1xxx for authorization,
 * 2xxx for the material list and 3xxx for material download.
 */
package com.ksyun.media.kmcfilter;

public class Constants {

    ////////////////////////////////////////////////////////////////////////////////////////////
    //错误码
    ////////////////////////////////////////////////////////////////////////////////////////////

    public static final int AUTH_EXPIRED = 0;

    /**
     * AUTH_SUCCESS is the only state on which listeners get onSuccess; AUTH_EXPIRED (0) and
     * AUTH_FAILED both lead to onFailure.
     */
    public static final int AUTH_SUCCESS = 1;

    /**
     * KMCAuthManager's authState starts at -1, the same value as this constant, so a manager that
     * has not yet succeeded reads as failed.
     */
    public static final int AUTH_FAILED = -1;

    //参数错误
    public static final int AUTH_ERROR_WRONG_PARAMETER = 1001;

    //token不匹配
    public static final int AUTH_ERROR_TOKEN_NOT_MATCHED = 1002;

    //token无效
    public static final int AUTH_ERROR_TOKEN_NOT_VALID = 1003;

    //kmcs服务端未知错误
    public static final int AUTH_ERROR_KMCS_ERROR_UNKONWN = 1004;

    //检测引擎创建失败
    public static final int AUTHORIZE_ERROR_FACTORY_ERROR = 1005;

    //权限验证时的未知错误
    public static final int AUTH_ERROR_UNKNOWN = 1006;

    //认证服务token过期
    public static final int AUTH_ERROR_TOKEN_EXPIRED = 1007;

    //认证服务端异常
    public static final int AUTH_ERROR_SERVICE_EXCEPTION = 1008;

    ////////////////////////////////////////////////////////////////////////////////////////////
    //获取素材列表错误码
    ////////////////////////////////////////////////////////////////////////////////////////////

    //素材列表不可用
    public static final int MATERIAL_LIST_NOT_AVAILABLE = 2001;

    //素材列表解析错误
    public static final int MATERIAL_LIST_PARSE_ERROR = 2002;

    ////////////////////////////////////////////////////////////////////////////////////////////
    //下载素材错误码
    ////////////////////////////////////////////////////////////////////////////////////////////

    //素材下载失败
    public static final int DOWNLOAD_MATERIAL_ERROR = 3001;

    //素材不在素材列表中
    public static final int MATERIAL_NOT_IN_LIST = 3002;

}
