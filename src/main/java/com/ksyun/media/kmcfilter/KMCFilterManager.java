/*
 * Process-wide singleton that lists and downloads AR filter materials through the module
 * KMCAuthManager reports as authorized. In the SenseAr branch, fetchMaterials asks
 * SenseArMaterialService for a group, keeps the SDK objects in senseMaterials by id, configures a
 * broadcaster client and initializes STFilter; downloads and the downloaded check then go to the
 * SDK using those kept objects. In the other branch, a JSON list fetched over HTTPS fills
 * cachedMaterials, FileDownloader fetches each file, and the entry records its local path and
 * downloaded flag. A material must be fetched before downloadMaterial or isMaterialDownloaded can
 * find it. Each call replaces the single stored listener, so callbacks from an earlier request
 * reach the latest listener.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;

import com.ksyun.media.kmcfilter.STFilter.STFilterInitializer;
import com.ksyun.media.streamer.util.https.HttpResponseListener;
import com.ksyun.media.streamer.util.https.KsyHttpConnection;
import com.ksyun.media.streamer.util.https.KsyHttpResponse;
import com.sensetime.sensear.SenseArBroadcasterClient;
import com.sensetime.sensear.SenseArClient;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KMCFilterManager {
    private static final String TAG = "KMCFilterManager";

    /**
     * errorCode is the auth state when not authorized, 2001 when the fetch fails and 2002 when the
     * JSON list cannot be parsed.
     */
    public interface FetchMaterialListener {
        void onSuccess(List<KMCArMaterial> materials);
        void onFailure(int errorCode, String errormsg);
    }

    /**
     * errorCode is the auth state when not authorized, the SDK's own code in the SenseAr branch,
     * 3001 when FileDownloader fails, or 3002 when the material was never fetched.
     */
    public interface DownloadMaterialListener {
        void onSuccess(KMCArMaterial material);
        void onFailure(KMCArMaterial material, int errorCode, String errormsg);
        void onProgress(KMCArMaterial material, float progress, int total);
    }

    /**
     * Passed as the first argument of fetchMaterialsFromGroupId, and used as the broadcaster
     * client's id and name suffix.
     */
    public static String senseArGroupId = "ST201601";

    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * partly constructed instance.
     */
    private static volatile KMCFilterManager instance = null;

    /**
     * Filled only by SenseAr fetches; on a duplicate id the first object is kept, and entries are
     * never removed.
     */
    private Map<String, SenseArMaterial> senseMaterials = new HashMap<>();
    /**
     * Filled only by the JSON-list branch; each entry carries the downloaded flag and localPath
     * that downloadMaterial sets on success.
     */
    private Map<String, CachedMaterial> cachedMaterials = new HashMap<>();

    public static KMCFilterManager getInstance() {
        if(instance == null) {
            synchronized (KMCFilterManager.class) {
                if(instance == null) {
                    instance = new KMCFilterManager();
                }
            }
        }
        return instance;
    }

    private FetchMaterialListener fetchListener = null;
    /**
     * The authorization failure goes to f at once, without storing it. The module string must not
     * be null, because equals is called on it, and a module matching neither branch returns
     * without any callback.
     */
    public void fetchMaterials(final Context context, final String groupID, FetchMaterialListener f) {
        if (!KMCAuthManager.getInstance().isAuthorized()) {
            f.onFailure(KMCAuthManager.getInstance().getAuthState(), "not authorized");
            return;
        }

        String kmcFilterModule = KMCAuthManager.getInstance().getAuthModule();
        fetchListener = f;
        if (kmcFilterModule.equals("SenseTime")) {
            // The result maps each SDK material to a KMCArMaterial in list order, while
            // senseMaterials keeps the objects that later SDK calls need.
            SenseArMaterialService.shareInstance().fetchMaterialsFromGroupId(senseArGroupId, groupID, new SenseArMaterialService.FetchMaterialListener() {
                @Override
                public void onSuccess(List<SenseArMaterial> materials) {
                    List<KMCArMaterial> kmcMaterials = new LinkedList<KMCArMaterial>();
                    for (int i = 0; i < materials.size(); i++) {
                        SenseArMaterial material = materials.get(i);
                        if (!senseMaterials.containsKey(material.id)) {
                            senseMaterials.put(material.id, material);
                        }
                        kmcMaterials.add(new KMCArMaterial(material));
                    }
                    // The broadcaster client and a cache size of 100 * 1024 * 1024 = 104,857,600
                    // bytes are set before the listener is told of success; STFilter
                    // initialization runs only afterwards.
                    configureBroadcaster();

                    SenseArMaterialService.shareInstance().setMaterialCacheSize(context, 100 * 1024 * 1024);
                    if (fetchListener != null) {
                        fetchListener.onSuccess(kmcMaterials);
                    }
                    STFilterInitializer initializer = new STFilterInitializer(context);
                    if (initializer != null) {
                        initializer.initialize();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errormsg) {
                    if (fetchListener != null) {
                        // The SDK's error code is replaced by 2001, and only its message is passed
                        // on.
                        fetchListener.onFailure(2001, errormsg);
                    }
                }
            });
        } else if (kmcFilterModule.equals("Faceunity")) {
            KsyHttpConnection httpConnection = new KsyHttpConnection();
            httpConnection.setConnectTimeout(5000);
            httpConnection.setTimeout(5000);
            httpConnection.setListener(new HttpResponseListener() {
                @Override
                public void onHttpResponse(KsyHttpResponse res) {
                    if (res.getResponseCode() == 200) {
                        try {
                            JSONObject json = new JSONObject(res.getData());
                            if (json != null) {
                                // A missing or non-array groupID key, or any entry lacking one of
                                // the five string fields, throws JSONException, and the whole list
                                // fails with 2002.
                                JSONArray jsonArray = json.getJSONArray(groupID);
                                JSONObject jsonObj = null;
                                KMCArMaterial material = null;
                                CachedMaterial cachedMaterial = null;
                                List<KMCArMaterial> materials = new LinkedList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObj = jsonArray.getJSONObject(i);
                                    material = new KMCArMaterial();
                                    cachedMaterial = new CachedMaterial();
                                    if (jsonObj != null) {
                                        material.id = jsonObj.getString("strID");
                                        material.name = jsonObj.getString("strName");
                                        material.materialURL = jsonObj.getString("strMaterialURL");
                                        material.thumbnailURL = jsonObj.getString("strThumbnailURL");
                                        material.instructions = jsonObj.getString("strInstructions");

                                        cachedMaterial.material = material;
                                        cachedMaterial.downloaded = false;
                                        // On a refetch the existing entry is kept, so its
                                        // downloaded flag and localPath survive, while the freshly
                                        // parsed object is still returned in the list.
                                        if (!cachedMaterials.containsKey(material.id)) {
                                            cachedMaterials.put(material.id, cachedMaterial);
                                        }
                                        materials.add(material);
                                    }
                                }

                                if (fetchListener != null) {
                                    fetchListener.onSuccess(materials);
                                }
                            }
                        } catch (JSONException e) {
                            if (fetchListener != null) {
                                fetchListener.onFailure(2002, "parse material list error");
                            }
                        }
                    } else {
                        if (fetchListener != null) {
                            fetchListener.onFailure(2001, "fetch material list error");
                        }
                    }
                }
            });
            // The response listener is set before the request is made, so it is in place to handle
            // the reply.
            httpConnection.performHttpsRequest("https://ks3-cn-beijing.ksyun.com/ksy.vcloud.sdk/KMC/fuFilter/Android/FuFilters.json");
        }
    }

    /**
     * Fills a SenseArBroadcasterClient with fixed profile values, calls broadcastStart on it, and
     * registers it with the material service as a Broadcaster client.
     */
    private void configureBroadcaster() {
        SenseArBroadcasterClient client = new SenseArBroadcasterClient();
        if (client != null) {
            client.id = senseArGroupId;
            client.birthday = "19920320";
            client.name = "ST_Broadcaster_" + senseArGroupId;
            client.gender = "女";
            client.area = "北京市/海淀区";
            client.followCount = 12000;
            client.fansCount = 12000;
            client.audienceCount = 14000;
            client.currentFansCount = 2000;
            client.type = "娱乐";
            client.telephone = "13600000000";
            client.email = "user@mail.example";
            client.latitude = 39.977814f;
            client.longitude = 116.317184f;
            client.postcode = "067306";
            client.broadcastStart();

            SenseArMaterialService.shareInstance().configureClientWithType(SenseArClient.Type.Broadcaster, client);
        }
    }

    /**
     * Matches only by id, so it returns null for any material not fetched through the SenseAr
     * branch in this process.
     */
    public SenseArMaterial findSenseMaterial(KMCArMaterial material) {
        if (senseMaterials.containsKey(material.id)) {
            return senseMaterials.get(material.id);
        }
        return null;
    }

    /**
     * In the other branch the flag is set only by a successful downloadMaterial in this process,
     * so a file left from an earlier run still reads as false here even though
     * FileDownloader.isDownloaded would find it.
     */
    public boolean isMaterialDownloaded(Context context, KMCArMaterial m) {
        boolean downloaded = false;
        if (!KMCAuthManager.getInstance().isAuthorized()) {
            return false;
        }
        String kmcFilterModule = KMCAuthManager.getInstance().getAuthModule();
        if (kmcFilterModule.equals("SenseTime")) {
            SenseArMaterial material = findSenseMaterial(m);
            if (material != null) {
                downloaded = SenseArMaterialService.shareInstance().isMaterialDownloaded(context, material);
            }
        } else if (kmcFilterModule.equals("Faceunity")) {
            if (cachedMaterials.containsKey(m.id)) {
                downloaded = cachedMaterials.get(m.id).downloaded;
            }
        }
        return downloaded;
    }

    /**
     * There is no module check; SenseAr materials never enter cachedMaterials, so this returns
     * null for them.
     */
    public String getDownloadedPath(KMCArMaterial m) {
        if (cachedMaterials.containsKey(m.id)) {
            if (cachedMaterials.get(m.id).downloaded) {
                return cachedMaterials.get(m.id).localPath;
            }
        }
        return null;
    }

    private DownloadMaterialListener downloadListener = null;
    public void downloadMaterial(final Context context, final KMCArMaterial m, DownloadMaterialListener g) {
        if (!KMCAuthManager.getInstance().isAuthorized()) {
            g.onFailure(m, KMCAuthManager.getInstance().getAuthState(), "not authorized");
            return;
        }
        String kmcFilterModule = KMCAuthManager.getInstance().getAuthModule();
        downloadListener = g;
        if (kmcFilterModule.equals("SenseTime")) {
            SenseArMaterial material = findSenseMaterial(m);
            // A material not fetched through the SenseAr branch produces no download and no
            // callback.
            if (material != null) {
                SenseArMaterialService.shareInstance().downloadMaterial(context, material, new SenseArMaterialService.DownloadMaterialListener() {
                    @Override
                    public void onSuccess(SenseArMaterial material) {
                        if (downloadListener != null) {
                            // The listener gets a new wrapper built from the SDK object, not the
                            // caller's m, so identity comparisons with m fail.
                            downloadListener.onSuccess(new KMCArMaterial(material));
                        }
                    }

                    @Override
                    public void onFailure(SenseArMaterial material, int errorCode, String errormsg) {
                        if (downloadListener != null) {
                            downloadListener.onFailure(new KMCArMaterial(material), errorCode, errormsg);
                        }
                    }

                    @Override
                    public void onProgress(SenseArMaterial material, float progress, int total) {
                        if (downloadListener != null) {
                            downloadListener.onProgress(new KMCArMaterial(material), progress, total);
                        }
                    }
                });
            }
        } else if (kmcFilterModule.equals("Faceunity")) {
            if (cachedMaterials.containsKey(m.id)) {
                // A new downloader per call with 5-second timeouts downloads the URL recorded at
                // fetch time, not m.materialURL.
                FileDownloader fileDownloader = new FileDownloader(context);
                fileDownloader.setReadTimeout(5000);
                fileDownloader.setConnectTimeout(5000);
                fileDownloader.download(cachedMaterials.get(m.id).material.materialURL, new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        // path is FileDownloader's targetPath; the entry stays keyed by m.id, and
                        // the caller's own m object is the one passed back.
                        cachedMaterials.get(m.id).localPath = path;
                        cachedMaterials.get(m.id).downloaded = true;
                        if (downloadListener != null) {
                            downloadListener.onSuccess(m);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (downloadListener != null) {
                            // FileDownloader's error code 1 is replaced by 3001, and its message,
                            // such as an HTTP status line, is passed on.
                            downloadListener.onFailure(m, 3001, message);
                        }
                    }

                    @Override
                    public void onProgress(float progress, int total) {
                        if (downloadListener != null) {
                            downloadListener.onProgress(m, progress, total);
                        }
                    }
                });
            } else {
                if (downloadListener != null) {
                    downloadListener.onFailure(m, 3002, "not in material list");
                }
            }
        }
    }
}
