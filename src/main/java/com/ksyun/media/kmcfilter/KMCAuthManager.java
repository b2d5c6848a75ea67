/*
 * Checks a token against a remote auth service, then sets up one of two effect engines and reports
 * the outcome to registered listeners. authorize registers a listener, stores the context and
 * token, and calls requestAuth. requestAuth first reuses a local AuthInfoCache entry that does not
 * need a refresh; otherwise it sends one HTTP request at a time. CheckAuthResponse parses the
 * reply, decrypts the listed fields with a key from deriveKey, saves them to the cache and calls
 * initAuthModule, which runs initSenseTime or initFaceunity by module name; those setups end in
 * onAuthSuccess or failAuth. The singleton's authState, errorCode and credential fields are shared
 * by all of these paths.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.wrapper.faceunity;
import com.ksyun.media.kmcfilter.STFilter.STModelManager;
import com.ksyun.media.kmcfilter.util.CipherUtil;
import com.ksyun.media.kmcfilter.util.DigestUtil;
import com.sensetime.sensear.SenseArMaterialService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KMCAuthManager {

    private static final String TAG = "KMCAuthManager";
    /**
     * Created lazily by getInstance under a double-checked lock; callers of getInstance share this
     * one manager and its state.
     */
    private static KMCAuthManager instance;
    /**
     * Holds one of the Constants AUTH_ states; -1 is AUTH_FAILED, so nothing counts as authorized
     * until a success path runs.
     */
    private int authState = -1;
    /**
     * Reported to listeners only when authState is not AUTH_SUCCESS; set by failAuth or by the
     * parameter checks in requestAuth.
     */
    private int errorCode = Constants.AUTH_ERROR_UNKNOWN;
    /**
     * Replaced on each authorize call; while it is null, requestAuth and isAuthorized skip their
     * cache checks.
     */
    private AuthInfoCache authCache = null;
    private Context context;
    private String token;
    private String authModule = null;
    private String appId = null;
    private String appKey = null;
    private String licenseString = null;
    private boolean stAuthorized = false;
    private KMCHttpRequest.HttpResponseListener responseHandler;
    /**
     * Non-null while a server check is in flight; requestAuth returns early while it is set, and
     * CheckAuthResponse clears it.
     */
    private KMCHttpRequest httpRequest;
    private List<AuthResultListener> authListeners;
    /**
     * Static, so setAuthServerUri changes the address for the shared instance and for every later
     * request.
     */
    private static String authServerUri = "https://api.example";

    private static final String ACTIVATE_CODE_FILE_NAME = "activate_code_file";
    private static final String ACTIVATE_CODE_KEY = "activate_code";

    private static final String MODEL_URL = "https://cdn.example/sdk/fuFilter/Android/resource/v3.mp3";

    public interface AuthResultListener {
        void onSuccess();
        void onFailure(int errorCode);
    }

    public static KMCAuthManager getInstance(){
        if(instance == null){
            synchronized (KMCAuthManager.class){
                if(instance == null){
                    instance = new KMCAuthManager();
                }
            }
        }
        return instance;
    }

    private KMCAuthManager() {
        authListeners = new LinkedList<>();
    }

    /**
     * 释放相关资源
     */
    public void release() {
        // Clears the listeners and the context but keeps authState and the credentials, so
        // isAuthorized can still be true afterwards; initAuthModule does nothing until authorize
        // supplies a context again.
        removeAllAuthListeners();
        this.responseHandler = null;
        this.context = null;
    }

    /**
     * 设置关键信息
     * @param context context
     * @param token token
     */
    private void setAuthInfo(Context context, String token) {
        this.context = context;
        // A new cache object is built on each call and bound to the given context.
        this.authCache = new AuthInfoCache(context);
        this.token = token;
    }

    /**
     * 设置验证服务地址
     * @param uri 服务地址
     */
    public void setAuthServerUri(String uri) {
        authServerUri = uri;
    }

    /**
     * 增加权限验证结果回调监听器
     * @param listener listener
     */
    public synchronized void addAuthResultListener(AuthResultListener listener) {
        authListeners.add(listener);
    }

    /**
     * 删除权限验证结果回调监听器
     * @param listener listener
     */
    public synchronized void removeAuthResultListener(AuthResultListener listener) {
        if (authListeners.contains(listener)) {
            authListeners.remove(listener);
        }
    }

    /**
     * 删除所有权限验证结果回调监听器
     */
    public synchronized void removeAllAuthListeners() {
        authListeners.clear();
    }

    /**
     * 通知所有监听器权限验证结果
     */
    public synchronized void notifyAuthListener() {
        // Listeners are not removed after they are notified, so each one stays registered and
        // hears every later outcome until it is removed. Any state other than AUTH_SUCCESS,
        // including AUTH_EXPIRED, yields onFailure with the current errorCode.
        if (authListeners != null){
            for (int i = 0; i < authListeners.size(); i++) {
                if (authState != Constants.AUTH_SUCCESS) {
                    authListeners.get(i).onFailure(errorCode);
                } else {
                    authListeners.get(i).onSuccess();
                }
            }
        }
    }

    /**
     * token验证
     */
    private void requestAuth() {
        // 每次校验前优先尝试读取本地缓存
        if (authCache != null) {
            // A cached entry that does not need a refresh skips both the state check and the
            // network: its fields are restored and the module is set up again, and that setup is
            // what notifies the listeners.
            AuthInfo authcache = authCache.load();
            if (authcache != null && !authcache.needsRefresh()) {
                this.appId = authcache.appId;
                this.appKey = authcache.appKey;
                this.authModule = authcache.module;
                this.licenseString = authcache.licenseString;
                initAuthModule();
                return;
            }
        }
        // isAuthorized may downgrade authState to AUTH_EXPIRED here when the cache has expired,
        // which forces the network path.
        if (isAuthorized()) {
            Log.d(TAG, "auth success");
            onAuthSuccess();
        } else {
            // Both checks report AUTH_ERROR_WRONG_PARAMETER without contacting the server.
            if (context == null) {
                Log.d(TAG, "must call setAuthInfo");
                authState = Constants.AUTH_FAILED;
                errorCode = Constants.AUTH_ERROR_WRONG_PARAMETER;
                notifyAuthListener();
                return;
            }
            if (TextUtils.isEmpty(token)) {
                Log.d(TAG, "must call setAuthInfo");
                authState = Constants.AUTH_FAILED;
                errorCode = Constants.AUTH_ERROR_WRONG_PARAMETER;
                notifyAuthListener();
                return;
            }
            // A second call while a request is pending sends nothing; the listener that authorize
            // just added still hears the result of the pending request.
            if (httpRequest != null) {
                // 请求已发起，不再请求
                Log.e(TAG, "now check auth info from server");
                return;
            }
            // The handler is created once and reused across requests; release sets it to null, so
            // a new one is built here next time.
            if (responseHandler == null) {
                responseHandler = new CheckAuthResponse();
            }
            // The request URL is authServerUri followed by a query with the package name, token,
            // action, version and OS, with each value appended as given.
            StringBuilder checkAuthUriBuilder = new StringBuilder(authServerUri);
            checkAuthUriBuilder.append("?PackageName=").append(context.getPackageName())
                    .append("&Token=").append(token)
                    .append("&Action=GetAuthInfo")
                    .append("&Version=2017-05-31")
                    .append("&OS=Android");
            httpRequest = new KMCHttpRequest(responseHandler);
            httpRequest.setConnectTimeout(5000);
            httpRequest.setTimeout(5000);
            httpRequest.addHostName(authServerUri);
            httpRequest.execute(checkAuthUriBuilder.toString());
        }
    }

    private void onAuthSuccess() {
        authState = Constants.AUTH_SUCCESS;
        notifyAuthListener();
    }

    private void failAuth(int err) {
        authState = Constants.AUTH_FAILED;
        errorCode = err;
        notifyAuthListener();
    }

    /**
     * deriveKey方法，获取字段解密密钥
     */
    private String deriveKey(String Tag, String UserRefer) {
        // The key is the tag followed by characters 14 to 17 of the digest of "CUBE" plus
        // UserRefer. For the tag "T1" the key is "T1" plus those four characters, six characters
        // in all. The digest string must have at least 18 characters, or substring throws.
        return Tag + (DigestUtil.digest("CUBE" + UserRefer).substring(14, 18));
    }

    /**
     * Returns null when CipherUtil.decrypt throws any of the listed exceptions, after printing the
     * stack trace. Callers store that null, so a field that fails to decrypt stays null, and
     * initSenseTime then returns early.
     */
    private String decryptField(String line, String key) {
        String ret = null;
        try {
            ret = CipherUtil.decrypt(line, key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getAuthState() {
        return authState;
    }

    /**
     * 判断当前是否处于授权状态
     * @return 已授权则返回true,否则返回false
     */
    public boolean isAuthorized() {
        //优先检查缓存是否过期
        if (authCache != null) {
            // This check has a side effect: an expired cache entry sets authState to AUTH_EXPIRED,
            // so an earlier success is lost and later checks stay false until a success path runs
            // again.
            AuthInfo authcache = authCache.load();
            if (authcache != null && authcache.isExpired()) {
                 authState = Constants.AUTH_EXPIRED;
                 return false;
            }
        }
        return authState == Constants.AUTH_SUCCESS;
    }

    public String getAuthModule() {
        return authModule;
    }

    /**
     * token验证
     * @param context 上下文环境
     * @param token 用户身份标识
     * @param listener 权限验证结果监听器
     */
    public void authorize(Context context, String token, AuthResultListener listener) {

        addAuthResultListener(listener);
        setAuthInfo(context, token);
        requestAuth();
    }

    /**
     * 初始化权限验证
     */
    private void initAuthModule() {
        // Needs both a module name and a context; a module other than exactly "SenseTime" or
        // "Faceunity" runs neither setup.
        if (authModule == null || context == null) {
            return;
        }
        if (authModule.equals("SenseTime")) {
            initSenseTime();
        } else if (authModule.equals("Faceunity")) {
            initFaceunity();
        }
    }

    private byte[] parseKeyBytes(String line) {
        // Parses a comma-separated list of decimal integers after removing spaces. For "1, -2,
        // 200" it yields {1, -2, -56}, because the cast keeps only the low 8 bits of 200. A
        // non-numeric entry throws NumberFormatException.
        String buffer = line.replace(" ", "");
        String[] array = buffer.split(",");
        byte[] data = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            data[i] = (byte)Integer.parseInt(array[i]);
        }
        return data;
    }

    private void initFaceunity() {
        if (context == null || licenseString == null) {
            return;
        }
        // The model file is downloaded every time this runs, with 5000 as both the read and the
        // connect timeout; the download callbacks decide the outcome.
        final FileDownloader downloader = new FileDownloader(context);
        downloader.setReadTimeout(5000);
        downloader.setConnectTimeout(5000);
        downloader.download(MODEL_URL, new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(float percent, int totalLength) {

            }

            @Override
            public void onSuccess(String savedPath) {
                try{
                    FileInputStream inputStream = new FileInputStream(savedPath);
                    // The buffer is sized from available() and filled by a single read; the whole
                    // file then goes to fuSetup together with the license bytes, and only after
                    // that is success reported.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    faceunity.fuSetup(buffer, null, parseKeyBytes(licenseString));
                    onAuthSuccess();
                }catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureCode, String errorMsg) {
                // Every download failure is reported as AUTHORIZE_ERROR_FACTORY_ERROR, whatever
                // failureCode is.
                failAuth(Constants.AUTHORIZE_ERROR_FACTORY_ERROR);
            }
        });
    }
    
    private void initSenseTime() {
        // All three values come from the server reply or the cache; a field that failed to decrypt
        // is null and stops the setup here.
        if (this.appId == null || this.appKey == null || this.licenseString == null) {
            return;
        }
        SenseArMaterialService.shareInstance().initialize(this.context);
        // Online authorization needs a network; its result is stored, and the setup goes on either
        // way.
        stAuthorized = authorizeSenseTime(this.context, this.appId, this.appKey, false);
        // The model asset is copied to external storage before loadModel reads it from that path.
        copyAssetToExternal("action3.3.1.model");
        SharedPreferences sp = this.context.getApplicationContext().getSharedPreferences(ACTIVATE_CODE_FILE_NAME, 0);
        String currentActiveCode = sp.getString(ACTIVATE_CODE_KEY, null);
        // This local variable shadows the errorCode field, so the SDK calls below never change the
        // code reported to listeners.
        Integer errorCode = new Integer(-1);
        // A stored activation code is reused only while it checks out against the current license.
        // Otherwise a new code is generated and committed; a null result leaves the stored value
        // unchanged.
        if (currentActiveCode == null || SenseArMaterialService.checkActiveCodeWithLicenseData(currentActiveCode,
                this.licenseString.getBytes(), errorCode) == false) {
            String str = SenseArMaterialService.generateActiveCodeWithLicenseData(this.licenseString.getBytes(), errorCode);
            if (str != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(ACTIVATE_CODE_KEY, str);
                editor.commit();
            }
        }
        STModelManager.getInstance().loadModel(getExternalPath("action3.3.1.model"), this.context);
        // Success is reported once the model is loaded, whatever the outcome of the activation
        // code steps.
        onAuthSuccess();
    }
    
    private boolean authorizeSenseTime(Context context, String appId, String appKey, boolean strict) {
        boolean result = true;
        // Returns false without calling the SDK when no network is connected or connecting.
        if (!isNetworkAvailable(context)) {
            Log.e(TAG, "network not available");
            result = false;
            return result;
        }
        boolean success= SenseArMaterialService.shareInstance().authorizeWithAppId(appId, appKey);
        if (!success) {
            result = false;
            Log.e(TAG, "Application isSTParaValid failed ");
        }
        return result;
    }

    private boolean copyAssetToExternal(String modelName) {
        String assetDir = getExternalPath(modelName);
        if (assetDir != null) {

            File dstDir = new File(assetDir);
            // Copies only when the file is missing, so an existing file is kept as it is, whatever
            // its content; a null external path also returns true without copying.
            if (!dstDir.exists()) {
                try {
                    if (dstDir.exists())
                        dstDir.delete();
                    dstDir.createNewFile();
                    InputStream inputStream = context.getApplicationContext().getAssets().open(modelName);
                    if (inputStream == null) {
                        Log.e("copyMode", "the src is not existed");
                        return false;
                    }
                    FileOutputStream fos = new FileOutputStream(dstDir);
                    byte[] buffer = new byte[4096];
                    int count = 0;

                    while ((count = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    inputStream.close();

                    fos.close();
                } catch (IOException e) {
                    // Removes a partly written file so that the next call tries the copy again.
                    dstDir.delete();
                    return false;
                }
            }
        }
        return true;
    }

    private String getExternalPath(String name) {
        // Returns null when the external files directory is unavailable; otherwise the result is
        // that directory's absolute path, a separator and the name, such as
        // ".../action3.3.1.model".
        File rootFile = context.getApplicationContext().getExternalFilesDir(null);
        if (rootFile != null) {
            return rootFile.getAbsolutePath() +  File.separator + name;
        }
        return null;
    }

    private boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            NetworkInfo.State state = activeNetworkInfo.getState();
            // A connection that is still being set up counts as available.
            result = (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
        }
        return result;
    }

    /**
     * 验证回调
     */
    public class CheckAuthResponse implements KMCHttpRequest.HttpResponseListener {
        @Override
        public void onHttpResponse(int response, String result) {
            // Only status 200 is parsed as a grant; Interval and Timeout are stored in the cached
            // AuthInfo along with the update time.
            if(response == 200){
                try {
                    JSONObject jSONObject1 = new JSONObject(result);
                    JSONObject jSONObject2 = jSONObject1.getJSONObject("Data");
                    Integer accessInterval = jSONObject2.getInt("Interval");
                    Integer accessTimeout = jSONObject2.getInt("Timeout");
                    String userRefer = jSONObject2.getString("UserRefer");
                    JSONArray jSONArray = jSONObject2.getJSONArray("ModuleList");
                    // An empty ModuleList is a failure; when several modules are listed, only the
                    // first one is used.
                    if (jSONArray.length() == 0) {
                        failAuth(Constants.AUTH_ERROR_UNKNOWN);
                        return;
                    }
                    JSONObject jSONObject3 = jSONArray.getJSONObject(0);
                    String licenseString = jSONObject3.getString("LicenseString");
                    String module = jSONObject3.getString("Module");
                    String tag = jSONObject3.getString("Tag");
                    // 生成各Field解密密钥
                    String key = deriveKey(tag, userRefer);

                    String appId = null;
                    String appKey = null;
                    // KeyList names the fields that arrive encrypted. For "AppId,LicenseString",
                    // AppId and LicenseString are decrypted, and AppKey stays null because it is
                    // never read. Names must match exactly, so a space after a comma stops that
                    // entry from matching.
                    String keyList = jSONObject3.getString("KeyList");
                    String[] keyArray = keyList.split(",");
                    for (int i = 0; i < keyArray.length; i++) {
                        String value = keyArray[i];
                        if (value.equals("AppId")) {
                            String buffer = jSONObject3.getString("AppId");
                            // 解密字段
                            appId = decryptField(buffer, key);
                        } else if (value.equals("AppKey")) {
                            String buffer = jSONObject3.getString("AppKey");
                            // 解密字段
                            appKey = decryptField(buffer, key);
                        } else if (value.equals("LicenseString")) {
                            // 解密字段
                            licenseString = decryptField(licenseString, key);
                        }
                    }
                    // The fields are set before initAuthModule runs because the setup methods read
                    // them from the instance.
                    KMCAuthManager.this.authModule = module;
                    KMCAuthManager.this.appId = appId;
                    KMCAuthManager.this.appKey = appKey;
                    KMCAuthManager.this.licenseString = licenseString;
                    AuthInfo info = new AuthInfo(appId, appKey, module, licenseString, accessInterval, accessTimeout);
                    info.updateTime = System.currentTimeMillis();
                    // Saving the entry with the current time lets requestAuth skip the server
                    // until the entry needs a refresh.
                    authCache.save(info);
                    initAuthModule();
                } catch (JSONException e) {
                    failAuth(Constants.AUTH_ERROR_UNKNOWN);
                } finally {
                    // Runs on every outcome of the 200 branch, so the next requestAuth can send a
                    // new request.
                    httpRequest = null;
                }
            } else {
                // Codes above 500 fall back to a cached entry that has not expired, even one that
                // needs a refresh; 500 itself and lower codes are parsed as an error reply.
                if (response > 500) {
                    // 若远程服务错误，尝试读取本地缓存
                    if (authCache != null) {
                        AuthInfo authcache = authCache.load();
                        if (authcache != null && !authcache.isExpired()) {
                            KMCAuthManager.this.appId = authcache.appId;
                            KMCAuthManager.this.appKey = authcache.appKey;
                            KMCAuthManager.this.authModule = authcache.module;
                            KMCAuthManager.this.licenseString = authcache.licenseString;
                            initAuthModule();
                            return;
                        }
                    }
                } else {
                    try {
                        // A reply without an "Error" object throws and maps to
                        // AUTH_ERROR_KMCS_ERROR_UNKONWN, as an unrecognized error code does.
                        JSONObject errorObj = new JSONObject(result).getJSONObject("Error");
                        if (errorObj != null) {
                            String errCode = errorObj.getString("Code");
                            if (errCode.equals("InvalidToken")) {
                                failAuth(Constants.AUTH_ERROR_TOKEN_NOT_VALID);
                            } else if (errCode.equals("TokenNotMatch")) {
                                failAuth(Constants.AUTH_ERROR_TOKEN_NOT_MATCHED);
                            } else if (errCode.equals("ServiceTimeout")) {
                                failAuth(Constants.AUTH_ERROR_TOKEN_EXPIRED);
                            } else if (errCode.equals("ServiceException")) {
                                failAuth(Constants.AUTH_ERROR_SERVICE_EXCEPTION);
                            } else if (errCode.equals("InvalidParameters")) {
                                failAuth(Constants.AUTH_ERROR_WRONG_PARAMETER);
                            } else {
                                failAuth(Constants.AUTH_ERROR_KMCS_ERROR_UNKONWN);
                            }
                        }
                    } catch (JSONException e) {
                        failAuth(Constants.AUTH_ERROR_KMCS_ERROR_UNKONWN);
                    }
                }
                httpRequest = null;
            }
        }
    }
}
