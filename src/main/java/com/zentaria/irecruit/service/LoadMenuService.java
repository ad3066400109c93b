/*
 * Fetches the home-page data and the menu icon package from the server, then tells the UI through
 * a broadcast. Each started intent runs loadMenus, which queues an encrypted home-page request.
 * Only when that request succeeds is the already-built icon request queued, so homeListResult is
 * set before any icon download reads it. The icon reply decides whether a new icon zip is
 * downloaded and unzipped on a separate thread. After that, the home list is broadcast again.
 */
package com.zentaria.irecruit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.HomeListResult;
import com.zentaria.irecruit.bean.IconResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DownloadUtils;
import com.zentaria.irecruit.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表一个从服务器拉取菜单icon信息任务
 *
 */
public class LoadMenuService extends IntentService {

    /**
     * Fully qualified name that the launch helpers pass to Intent.setClassName and that is used as
     * the tag for App.addRequest. It must match this class's real name, or startService finds no
     * component.
     */
    final static public String SERVICE_CLASS_NAME = "com.zentaria.irecruit.service.LoadMenuService";
    /**
     * Set to the application context in onCreate. The Volley callbacks use it after onHandleIntent
     * has returned, when the IntentService may already have stopped, and an application context
     * outlives the service.
     */
    private Context context;
    /**
     * Written by the home-page callback and read by downloadMenuIcons, so the broadcast sent after
     * the download carries the same home list.
     */
    private HomeListResult homeListResult;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The system needs this no-argument constructor to create the service; the simple class name
     * becomes the name of the worker thread.
     */
    public LoadMenuService() {
        super(LoadMenuService.class.getSimpleName());
    }

    public LoadMenuService(String name) {
        super(name);
    }

    /**
     * Runs on the IntentService worker thread. loadMenus only builds and queues requests, so this
     * returns before any response arrives.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        loadMenus();
    }

    /**
     * 访问服务端接口，从服务端获取菜单icon,及版本信息
     *
     * @return void
     */
    private void loadMenus() {

        String funcName = "Frame-IconPath2";
        // The menu version stored in preferences is sent with the icon request, so the server can
        // compare it with its own; the map becomes JSON and goes through AppUtils.encryptJson
        // before posting.
        Map<String, String> params = new HashMap<>();
        params.put("Func", funcName); //"Frame-IconPath2"
        params.put("UserNo", App.getInstance().getUserId());
        params.put("Version", AppPreferences.getMenuVersion(context));
        params.put("AppVersion", AppUtils.getAppVersionName(context));  //APP Version
        JSONObject iconBody = new JSONObject(params);
        JSONObject iconBody1 = AppUtils.encryptJson(iconBody);

        // 图标请求在首页信息加载成功后才加入请求队列
        final JsonRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                iconBody1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String operationData = null;
                // The payload is under key r. If it is missing, operationData stays null and the
                // decrypt and parse below run with null inside the try.
                try {
                    operationData = response.getString("r");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    operationData = AppUtils.decrypt(operationData);
                    final IconResult result = JSON.parseObject(operationData, IconResult.class);

                    // Because && binds tighter than ||, this reads as (isOk and refreshFlag both
                    // "1") or the icon directory is empty. For example, isOk "1" and refreshFlag
                    // "0" with icons present skips the download, while the same reply with an
                    // empty directory downloads anyway. File.list() returns null when the
                    // directory does not exist; that throws here and lands in the empty catch, so
                    // nothing is broadcast.
                    if (result.getIsOk().equals("1") && result.getRefreshFlag().equals("1")
                            || new File(AppConfig.Paths.MENU_ICON_DIR).list().length == 0) {
                        // The download and unzip are blocking file work, so they run on a new
                        // thread instead of in the response callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadMenuIcons(result);
                            }
                        }).start();
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An icon-request failure still broadcasts, with a null home list, so receivers
                // are notified even though no new icons arrive.
                broadcastMenuRefresh(null);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Only an Accept header asking for JSON is sent; this map replaces the request's
                // default headers.
                Map<String, String> headerParams = new HashMap<>();
                headerParams.put("Accept", "application/json");
                return headerParams;
            }
        };

        //send home page request, check if the respons is for HN
        boolean hn = false;
        // Site tokens "45" and "47" select the HN home-page function, and every other token
        // selects GD. homeFlag copies the result into a final variable that the listener can
        // capture.
        if (App.getInstance().getUserToken().equals("45") || App.getInstance().getUserToken().equals("47")) {
            hn = true;
        } else {
            hn = false;
        }

        final boolean homeFlag = hn;

        Map<String, String> homeParams = new HashMap<>();
        homeParams.put("Func", hn ? "Frame-HomepageHN" : "Frame-HomepageGD");
        homeParams.put("Site", App.getInstance().getUserToken());
        homeParams.put("UserNo", App.getInstance().getUserId());
        homeParams.put("AppVersion", AppUtils.getAppVersionName(context));
        JSONObject body3 = new JSONObject(homeParams);
        JSONObject body4 = AppUtils.encryptJson(body3);

        JsonRequest requestInfo = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, body4, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String operationData = null;
                try {
                    operationData = response.getString("r");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The decrypted JSON is stored under the matching region key and the other
                // region's key is cleared, so preferences hold only one home page at a time.
                operationData = AppUtils.decrypt(operationData);
                if (homeFlag) {

                    AppPreferences.setHomePageHn(context, operationData);
                    AppPreferences.setHomePageGd(context, "");
                } else {
                    AppPreferences.setHomePageHn(context, "");
                    AppPreferences.setHomePageGd(context, operationData);
                }

                // Parsing, broadcasting and then queuing the icon request in this order makes sure
                // homeListResult is set before downloadMenuIcons can broadcast it. If decrypt or
                // parse throws here there is no catch, so the icon request is never queued.
                homeListResult = JSON.parseObject(operationData, HomeListResult.class);
                broadcastMenuRefresh(homeListResult);

                App.getInstance().addRequest(request, SERVICE_CLASS_NAME);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, no broadcast is sent and the icon request is never queued.
                ErrorHandler.handleError(error, context);
            }
        });
        // Only the home-page request is queued here; the icon request waits for it to succeed.
        App.getInstance().addRequest(requestInfo, SERVICE_CLASS_NAME);
    }

    /**
     * 从文件服务器下载菜单icon包并解压
     *
     * @param result
     * @return void
     */
    private void downloadMenuIcons(IconResult result) {

        File menuIconDir = new File(AppConfig.Paths.MENU_ICON_DIR);
        AppUtils.deleteLater(menuIconDir);

        DownloadUtils downloadUtils = new DownloadUtils();
        // The zip path is built by string concatenation, so MENU_ICON_DIR must end with a
        // separator for the file to land inside the directory. When the download reports failure,
        // nothing further happens.
        if (downloadUtils.downloadFile(result.getIconPath(), AppConfig.Paths.MENU_ICON_DIR + "menu_icon.zip")){
            // The version is saved as soon as the download succeeds and before unzipping, so it
            // stays stored even if the unzip below throws.
            AppPreferences.setMenuVersion(context, result.getIconVersion());
            File zipFile = new File(AppConfig.Paths.MENU_ICON_DIR + "menu_icon.zip");
            try {
                ZipUtils.unzip(zipFile, AppConfig.Paths.MENU_ICON_DIR);
                // Second broadcast, now with the icons unpacked, reusing the home list set by the
                // home-page callback.
                broadcastMenuRefresh(homeListResult); // 菜单图片下载完成后刷新首页菜单;
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions from startService reach the caller here, unlike in launchServiceSafely.
     */
    public static void launchService(Context context, Intent intent, String servicClassName) {
        intent.setClassName(context, servicClassName);
        context.startService(intent);
    }

    /**
     * Sent through the application context; the extra is null when called from the icon-request
     * error path.
     */
    private void broadcastMenuRefresh(HomeListResult homeListResult) {
        Intent intent = new Intent();
        intent.setAction("com.zentaria.irecruit.refreshMenuAction");
        intent.putExtra("HOMELISTRESULT", homeListResult);
        context.sendBroadcast(intent);
    }

    /**
     * Same as launchService, but any exception from setClassName or startService is swallowed, so
     * a failed start is silent.
     */
    public static void launchServiceSafely(Context context, Intent intent, String servicClassName) {
        try {
            intent.setClassName(context, servicClassName);
            context.startService(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
