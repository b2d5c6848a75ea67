// Stand-in for the SenseTime SenseAR SDK's SenseArMaterialService. Its licence stays in force and
// can't be checked here: authorizeWithAppId and checkActiveCodeWithLicenseData always refuse,
// generateActiveCodeWithLicenseData makes no code, and so the material list and downloads answer
// with onFailure (on the main thread) and nothing counts as downloaded.
package com.sensetime.sensear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SenseArMaterialService {

    /**
     * The error code of every refused call.
     */
    private static final int ERROR_NOT_AUTHORIZED = -1;

    public interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> materials);
        void onFailure(int errorCode, String errorMsg);
    }

    public interface DownloadMaterialListener {
        void onSuccess(SenseArMaterial material);
        void onFailure(SenseArMaterial material, int errorCode, String errorMsg);
        void onProgress(SenseArMaterial material, float progress, int total);
    }

    private static SenseArMaterialService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SenseArClient.Type clientType;
    private SenseArClient client;
    private int materialCacheSize;

    public static synchronized SenseArMaterialService shareInstance() {
        if (instance == null) {
            instance = new SenseArMaterialService();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Refused: the app id and key can't be checked without the SDK.
     */
    public boolean authorizeWithAppId(String appId, String appKey) {
        return false;
    }

    /**
     * No activation code is ever valid, so this is false.
     */
    public static boolean checkActiveCodeWithLicenseData(String activeCode, byte[] licenseData, Integer errorCode) {
        return false;
    }

    /**
     * No activation code is made: null.
     */
    public static String generateActiveCodeWithLicenseData(byte[] licenseData, Integer errorCode) {
        return null;
    }

    public void configureClientWithType(SenseArClient.Type type, SenseArClient client) {
        this.clientType = type;
        this.client = client;
    }

    /**
     * Bytes of downloaded material to keep.
     */
    public void setMaterialCacheSize(Context context, int size) {
        materialCacheSize = size;
    }

    public void fetchMaterialsFromGroupId(String userGroupId, String groupId, final FetchMaterialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(ERROR_NOT_AUTHORIZED, "not authorized");
            }
        });
    }

    public void downloadMaterial(Context context, final SenseArMaterial material, final DownloadMaterialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(material, ERROR_NOT_AUTHORIZED, "not authorized");
            }
        });
    }

    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        return false;
    }
}
