/*
 * Android service that, once created, schedules a single evaluation pass on a handler made with
 * the service, after ServiceConfig.POLL_INTERVAL; onDestroy cancels the pass if it is still
 * pending. Each pass builds an XML request, hands it to the native engine, reads result slot 1
 * back as JSON, parses it into a PositionResult and publishes it through the location manager. The
 * runnable does not repost itself, so each startPolling call produces at most one pass. onBind
 * returns null, so the service cannot be bound.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.manager.LocationManager2;
import com.velsanix.navigation.location.services.ServiceConfig;
import com.velsanix.navigation.location.services.time.TimeSource;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LocationEvaluationService extends Service {

    Handler handler = new Handler();

    EvaluationRunnable runnable = new EvaluationRunnable();

    public LocalizationHandler localizationHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();

        startPolling();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopPolling();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int startPolling() {
        handler.postDelayed(runnable, ServiceConfig.POLL_INTERVAL);

        return 0;
    }

    public int stopPolling() {
        handler.removeCallbacks(runnable);

        return 0;
    }

    public class EvaluationRunnable implements Runnable {

        @Override
        public void run() {
            evaluate();
        }

    }

    /**
     * A missing or mistyped JSON field raises JSONException. The result then gets ERROR_PARSE and
     * a message holding the call count and the raw text, and any fields read before the failing
     * one keep their values.
     */
    protected static class ResultParser {
        /**
         * Counts every parse call, successful or not, so failure messages can be told apart.
         */
        public static long parseCount = 0;

        public static PositionResult parse(String result) {
            parseCount++;
            PositionResult positionResult = new PositionResult();
            try {
                JSONObject json = new JSONObject(result);
                positionResult.buildingId = json.getInt("BuildingId");
                positionResult.floorId = json.getInt("FloorId");
                positionResult.x = json.getDouble("X");
                positionResult.y = json.getDouble("Y");
                positionResult.accuracy = json.getInt("Accuracy");
                positionResult.timestamp = json.getLong("Timestamp");
                positionResult.environmentState = json.getInt("EnvironmentState");
                positionResult.error = json.getInt("Error");
                positionResult.message = json.getString("Message");
            } catch (JSONException ex) {
                positionResult.error = ServiceConfig.ERROR_PARSE;
                positionResult.message = "Exception: " + parseCount + " " + result;
            }

            return positionResult;
        }
    }

    /**
     * Joins the version, user, key and TimeSource time into one OfflineRequest element by plain
     * concatenation; no value is escaped.
     */
    public static String buildRequestXml() {
        String request = "<OfflineRequest>";
        request += "<ver>" + ServiceConfig.VERSION + "</ver>";
        request += "<u>" + ServiceConfig.USER + "</u>";
        request += "<k>" + ServiceConfig.KEY + "</k>";
        request += "<t>" + TimeSource.getTime() + "</t>";
        request += "</OfflineRequest>";

        return request;
    }

    /**
     * Passes the request to the engine and then reads and publishes a result immediately, in the
     * same call.
     */
    public static void evaluate() {
        String request = buildRequestXml();
        if (!request.isEmpty()) {
            LocationEvaluator.setPositionRequest(request);
        }
        publishResult();
    }

    public static void publishResult() {
        String result = LocationEvaluator.getPositionResult(1);
        PositionResult positionResult = ResultParser.parse(result);
        LocationManager2.getInstance().notifyPosition(positionResult);
    }

}
