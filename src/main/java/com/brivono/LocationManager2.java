/*
 * Turns a stream of position results into a smoothed indoor/outdoor state and a compact track that
 * is sent over UDP from time to time. Results arrive through onPositionResult or onLocationUpdate
 * and go to processResult. There each result gets an indoor or outdoor vote from shouldAccept or
 * passesFilter, chosen by AppConfig.strategy. The votes are smoothed in a sliding window, and
 * state changes and results go to the LocationListener. While indoor, mergeSample appends or
 * counts points in the shared text buffer, and flushBuffer drains it when it grows too long or
 * when flushTask fires on the handler. All of this state lives in one lazily created singleton.
 */
package com.brivono;

import android.os.Handler;
import android.util.Log;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.AppConstants;
import com.velsanix.foundation.utils.GeoUtils;
import com.velsanix.foundation.utils.HttpFileUtils;
import com.velsanix.foundation.utils.ServerConfig;
import com.velsanix.geofence.IndoorFenceManager;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.speed.SpeedEstimator;
import com.positioning.core.PositionSource;
import com.positioning.core.PositioningEngine;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/*
	根据定位结果判定室内外状态，记录定位结果，
	并将缓存的轨迹数据通过 UDP 上报。
 */

public class LocationManager2 implements PositionCallback,LocationUpdateListener {

    /**
     * Returns currentId, which starts as an empty string; it is public, and this class itself
     * never assigns it.
     */
    public String getCurrentId() {
        return currentId;
    }

    /**
     * Marker value that state holds before any indoor/outdoor decision.
     */
    public static int INVALID_STATE = -1;
    public static String TAG = "DXIntegratedLocationManager";
    /**当前对象实例*/
    private static LocationManager2 instance = null;
    /**
     * 当前的地图Id
     */
    public String currentId ="";
    /**
     * 监听器
     */
    public LocationListener listener;
    /**
     * 当前的状态。
     */
    public int state = INVALID_STATE;
    public IndoorFenceManager locator;
    /**  最新一个 结果 */
    public LocationResult lastResult = new LocationResult();
    public static int pendingCount = 0;
    /** 待上报的轨迹数据 */
    StringBuffer buffer = new StringBuffer();
    public static int sentCount = 0;

    /**定位结果回调*/
    private PositionCallback resultCallback = null;

    /**定位引擎*/
    private PositioningEngine locationManager = PositioningEngine.getInstance();
    /** 数据源。*/
    private PositionSource locationSource = null;

    /**
     * 最近的 GPS 结果是否仍然有效
     */
    protected boolean timeValid = false;

    /**
     * 反馈的 室内外状态
     */
    protected boolean indoor = false;

    /**
     * 单例模式
     */
    public static LocationManager2 getInstance() {

        // The instance is created on the first call, and its handler field binds to the looper of
        // that calling thread, so the first call must come from a thread that has a Looper.
        if(instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    /**
     * 设置数据源
     * @param locationSource 数据源
     */
    public void setLocationSource(PositionSource locationSource) {

        // The argument must be non-null, since setListener is called on it at once to register
        // this manager as its listener.
        this.locationSource = locationSource;
        this.locationSource.setListener(this);
    }

    /**
     * 解除数据源绑定
     */
    public void detachLocationSource() {

        // Only clears the field: neither stop nor setListener is called on the old source, so call
        // stopSource first if it should halt.
        this.locationSource = null;
    }

    /**
     * 开启数据源
     */
    public void startSource() {

        // Calls are ignored while no source is attached.
        if(locationSource != null) {

            this.locationSource.start();
        }
    }

    /**
     * 停止数据源
     */
    public void stopSource() {

        if(locationSource != null) {

            this.locationSource.stop();
        }
    }

    /**
     * 开始处理指定id的定位
     */
    public void startLocating(String buildingId) {
        // 设置id
        locationManager.start(buildingId);
        // Starts the periodic flush of the track buffer; flushTask reposts itself and stopLocating
        // does not remove it, so each call here adds another repeating chain.
        handler.postDelayed(flushTask, AppConstants.FLUSH_INTERVAL);
        Log.e(TAG, "startIndoorLocation sendLocationResult "
                + HttpFileUtils.formatDate("MM-dd HH:mm:ss"));
    }
    /**
     * 停止
     */
    public void stopLocating() {
        locationManager.stop();
    }
    /**
     * 当前是否为 室内定位状态
     */
    public boolean isIndoor() {
        return indoor;
    }

    /**
     * 请求一次定位结果
     */
    public void requestLocation() {

        // The engine is handed this manager itself as the callback target.
        locationManager.requestLocation(this);
    }

    /**
     * 设置监听回调接口
     */
    public void setListener(LocationListener listener) {

        this.listener = listener;
    }

    /**
     * 设置定位结果回调
     */
    public void setResultCallback(PositionCallback resultCallback) {

        this.resultCallback = resultCallback;
    }

    /**
     * 结果处理
     */
    void handleResult(LocationResult result) {

        //判断当前的状态
        if (result.getCode() == result.RESULT_OUTSIDE) {
            //室外状态下的室外结果
            if (!indoor) {
                //lastResult变为当前，并标记为室外
                lastResult = result;
                // Only an outside result while the state is outdoor reaches this branch; an
                // outside result while indoor is dropped, so the listener never sees a result that
                // contradicts the smoothed state.
                lastResult.setInside(false);
                if(listener != null) {
                    listener.onLocation(lastResult);
                }
            }
        }
        else {
            //如果，为室内到室内。
            if (indoor) {
                //lastResult变为当前，并标记为室内
                mergeSample(lastResult, result);
                // mergeSample must run before lastResult is replaced, because it compares the
                // previous point with the new one to decide between raising the last record's
                // count and appending a new record.
                lastResult = result;
                lastResult.setInside(true);
                if(listener != null) {
                    listener.onLocation(lastResult);
                }
            }
        }
    }

    /**
     * Used by STRATEGY_LEARN: forwards every result whatever its code, tagged with the current
     * smoothed state, and adds it to the track only while indoor.
     */
    void handleRawResult(LocationResult result) {
        if (indoor) {
            mergeSample(lastResult, result);
        }
        lastResult = result;
        lastResult.setInside(indoor);
        if(listener != null) {
            listener.onLocation(lastResult);
        }
    }

    /**
     * 是否接受
     */
    public boolean shouldAccept(LocationResult result) {

        // With the config disabled every result votes indoor.
        if (!AppConfig.getInstance().enabled) {
            return true;
        } else {
            boolean accept = false;

            if (result.getCode() == LocationResult.RESULT_OUTSIDE) {
                AppConfig.Point origin = AppConfig.getInstance().origin;
                // An outside result counts as near when its distance from the configured origin is
                // at most distanceOffset plus the result's altitude; e.g. 120 m away with offset
                // 100 and altitude 30 gives 120-100-30 = -10, so it is near.
                accept = (GeoUtils.distanceMeters(origin.longitude, origin.latitude,
                        result.longitude, result.latitude) - AppConfig.getInstance().distanceOffset - result.altitude <= 0);

                // Near the origin, or while a recent GPS fix is still valid, an outside result
                // just repeats the current state and so cannot flip the window by itself; far away
                // and without a valid fix it votes outdoor.
                if (accept || timeValid) {
                    return indoor;
                } else {
                    return false;
                }
            } else {
                long now = System.currentTimeMillis();
                // Only GPS-mode results can set timeValid; any other mode clears it, which also
                // changes how later outside results vote.
                if (result.mode != LocationResult.MODE_GPS) {
                    timeValid = false;
                } else {
                    // Valid when the fix is less than 15000 ms older than now or its code is above
                    // 1; e.g. a fix 20000 ms old with code 1 is not valid, but the same fix with
                    // code 2 is.
                    timeValid = now  - result.timestamp < 15000 || result.getCode() > 1;
                }

                if (timeValid) {
                    return true;
                } else {
                    // Otherwise the per-area filter decides: filters are keyed by areaId as a
                    // string, and an area without a filter votes outdoor.
                    AppConfig.Filter filter = AppConfig.getInstance().filters.get(String.valueOf(result.areaId));
                    accept = false;

                    if (filter != null) {
                        AppConfig.Point point = new AppConfig.Point();
                        point.latitude = result.latitude;
                        point.longitude = result.longitude;
                        accept = filter.accepts(point);
                    }

                    if (accept) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * 是否通过过滤器
     */
    public boolean passesFilter(LocationResult result) {

        // With the config disabled every result votes indoor.
        if (!AppConfig.getInstance().enabled) {
            return true;
        } else {
            if (result.getCode() == LocationResult.RESULT_OUTSIDE) {
                AppConfig.Point origin = AppConfig.getInstance().origin;
                boolean accept = (GeoUtils.distanceMeters(origin.longitude, origin.latitude,
                        result.longitude, result.latitude) - AppConfig.getInstance().distanceOffset - result.altitude <= 0);

                // An outside result beyond the origin radius (the same distance test as in
                // shouldAccept) votes outdoor at once; near ones and all non-outside results go on
                // to the area filter.
                if (!accept) {
                    return false;
                }
            }

            AppConfig.Filter filter = AppConfig.getInstance().filters.get(String.valueOf(result.areaId));
            boolean match = false;

            if (filter != null) {
                AppConfig.Point point = new AppConfig.Point();
                point.latitude = result.latitude;
                point.longitude = result.longitude;
                match = filter.accepts(point);
            }

            // Without a filter for the area the result votes outdoor.
            return match;
        }
    }

    /* 基于时间窗的判定 */

    private int windowSize = 10;
    /**
     * Hysteresis thresholds on the window average: staying indoor needs an average above
     * inThreshold, while switching from outdoor to indoor needs one above outThreshold.
     */
    private float inThreshold = 0.4f;
    private float outThreshold = 0.6f;
    /**
     * Holds up to windowSize votes, oldest first, with 1 for indoor and 0 for outdoor.
     */
    private ArrayList<Integer> recentSamples;

    { recentSamples = new ArrayList<Integer>(); }

    /**
     * Adds one vote and returns the smoothed indoor decision. Once the window is full, the oldest
     * vote is shifted out. The average is compared to inThreshold when currently indoor and to
     * outThreshold otherwise; e.g. 5 indoor votes out of 10 give 0.5, which keeps an indoor state
     * (0.5 > 0.4) but does not switch an outdoor one (0.5 < 0.6).
     */
    private boolean updateWindowState(boolean curr) {
        final int size = recentSamples.size();
        if (size == windowSize) {
            for (int i = 1; i < windowSize; ++i) {
                recentSamples.set(i - 1, recentSamples.get(i));
            }
            recentSamples.set(windowSize - 1, curr ? 1 : 0);
        } else {
            recentSamples.add(curr ? 1 : 0);
        }
        float average = 0;
        for (int i = 0; i < recentSamples.size(); ++i) {
            average += recentSamples.get(i);
        }
        // A vote was just added, so the divisor is at least 1.
        average /= recentSamples.size();
        boolean res = indoor ? average > inThreshold : average > outThreshold;

        return res;
    }

    /* 基于移动平均的判定 */

    List<Integer> history = new ArrayList<Integer>();
    int historySize = 50;

    private float updateHistoryAverage(boolean curr) {
        int size = history.size();
        if (size == 0) {
            for (int i = 0; i < historySize; ++i) {
                history.add(curr ? 1 : 0);
            }
        } else {
            history.add(curr ? 1 : 0);
            history.remove(historySize);
        }
        float res = 0;
        for (int i = 0; i < historySize; ++i) {
            res = (res + history.get(i)) / historySize;
        }
        return res;
    }

    /**
     * 进行结果处理
     */
    private void processResult(LocationResult result) {

        // Results with latitude or longitude below 5 are discarded before any vote, which drops
        // zero coordinates and every negative value as well.
        if (result.latitude < 5 || result.longitude < 5) {
            // 丢弃无效坐标
            return;
        }

        boolean accept = false;
        // strategy selects both the voting function and which handler receives the result
        // afterwards.
        int strategy = AppConfig.getInstance().strategy;

        if (strategy == LocationResult.STRATEGY_ALL) {
            accept = updateWindowState(shouldAccept(result));
        } else if (strategy == LocationResult.STRATEGY_LEARN) {
            // 学习模式。
            if (result.getCode() == LocationResult.RESULT_OUTSIDE) {
                // 学习模式记录室外数据。
                result.speed = SpeedEstimator.currentSpeed;
                // In learn mode, outside results are stored as samples with the current speed
                // estimate and return here, so they neither vote nor reach the listener.
                LocationEvaluator.recordSample(result.latitude, result.longitude, result.areaId, result.speed);
                return;
            } else {
                accept = updateWindowState(passesFilter(result));
            }

        } else {
            // An unknown strategy leaves the state untouched and drops the result.
            System.out.println("不存在的判定策略!");
            return;
        }

        // The listener hears about state only when the smoothed decision differs from the stored
        // one.
        if (indoor != accept) {
            // 检测到状态变化。

            indoor = accept;
            // onStateChanged gets 0 for indoor and 1 for outdoor first, then the inside flag (1
            // indoor, 0 outdoor); the flag is also stored on this result.
            int code = indoor ? 0 : 1;
            result.insideFlag = indoor ? 1 : 0;

            if(listener != null) {

                listener.onStateChanged(code ,result.insideFlag);
            }
        }

        // The STRATEGY_ALL handler forwards only results whose code agrees with the state; the
        // STRATEGY_LEARN handler forwards all of them.
        if (strategy == LocationResult.STRATEGY_ALL) {
            handleResult(result);
        } else
        if (strategy == LocationResult.STRATEGY_LEARN) {
            handleRawResult(result);
        }
    }

    @Override
    public void onLocationUpdate(LocationResult result) {

        // Source updates are ignored while the config is disabled, whereas onPositionResult
        // processes results without this check.
        if (!AppConfig.getInstance().enabled) {
            return;
        } else {
            // 开始处理
            this.processResult(result);
        }
    }

    @Override
    public void onPositionResult(PositionResult pr) {
        // Converts the engine result; altitude and radius are not copied and stay 0, which widens
        // the origin radius test by nothing.
        this.processResult(new LocationResult(pr));

    }

    // 记录新的点：与上一个点的纬度、经度、地图id都相同时累加计数，否则追加一条记录。
    // 返回合并后的当前点。
    public LocationResult mergeSample(LocationResult ld1, LocationResult ld2) {

        // Points are compared as strings rounded to five decimals plus areaId, so e.g. 31.123454
        // and 31.123449 both become 31.12345 and count as the same spot.
        String s11 = String.format("%.5f", ld1.latitude);
        String s12 = String.format("%.5f", ld1.longitude);
        String s13 = String.format("%d", ld1.areaId);

        String s21 = String.format("%.5f", ld2.latitude);
        String s22 = String.format("%.5f", ld2.longitude);
        String s23 = String.format("%d", ld2.areaId);
        int buffer_len = buffer.length();
        // Each buffer record has the form lat,lon,areaId,millis,count|, and a repeat of the
        // previous point only raises the last record's count instead of appending a new record.
        if (buffer_len >0 && s11.equals(s21) && s12.equals(s22)
                && s13.equals(s23))
        {
            // 相同的点，做加1处理。
            if(buffer_len > 30){
                try
                {
                    // The count is the text between the last comma and the last bar; e.g. a buffer
                    // ending in ,12345,3| becomes ,12345,4|.
                    String ss = buffer.substring(buffer.lastIndexOf(",")+1,buffer.lastIndexOf("|"));
                    Integer nn  = Integer.valueOf(ss);
                    nn += 1;
                    buffer.replace(buffer.lastIndexOf(",")+1, buffer.lastIndexOf("|"), "" + nn);
                    Log.e(TAG,buffer.toString());
                }
                catch (NumberFormatException e)
                {
                    // A non-numeric count leaves the buffer unchanged.
                    e.printStackTrace();
                }
            }

        } else {
            buffer.append(s21 + ",");
            buffer.append(s22 + ",");
            buffer.append(s23 + ",");
            // The timestamp is taken when the point is first appended, not from the result.
            buffer.append(System.currentTimeMillis() + ",");
            buffer.append("1");
            buffer.append("|");
            // The returned point is the new one when a record is appended, and the previous one
            // when only the count grew.
            ld1 = ld2;

        }
        // An overflow flushes at once and restarts the periodic timer, so the next timed flush
        // comes a full FLUSH_INTERVAL later.
        if (buffer.length() > AppConstants.MAX_BUFFER_LENGTH)
        {

            flushBuffer();
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, AppConstants.FLUSH_INTERVAL);
        }
        return ld1;
    }

    /**
     * 发送缓存数据
     */
    public void flushBuffer() {
        // Sends the buffer under the fixed track id with device value 0.
        this.sendBuffer(AppConstants.TRACK_ID, 0);
    }

    public void sendBuffer(String id, int dev) {
        try
        {
            if (buffer.length() <= 0 || id.length() <= 0)
            {
                // 当记录结果为零时返回
                // id为空时也不可发送
                return;

            }

            // The message layout is id|dev|records, e.g. T|0|31.12345,121.12345,3,12345,2|.
            StringBuffer msg = new StringBuffer();
            msg.append(id);
            msg.append("|");
            msg.append(dev);
            msg.append("|");
            msg.append(buffer);
            // 清除数据
            buffer.setLength(0);
            //发送UDP数据
            int AppLog = ServerConfig.getInstance().getLogLevel();
            // The buffer is already cleared at this point, so with a log level under 10 the
            // collected records are discarded without being sent.
            if (AppLog < 10)
            {
                return;
            }
            // getBytes uses the platform default charset.
            byte[] data = msg.toString().getBytes();
            // Sending happens on a new thread, so this call returns before the packet leaves, and
            // send errors are only printed on that thread, not caught here.
            sendUdp(ServerConfig.getInstance().getTrackServer(), ServerConfig.getInstance().getTrackServerPort(),
                    AppConstants.UDP_TIMEOUT, data, false);
            Log.e(TAG,"sendLocationResult "
                    + HttpFileUtils.formatDate("MM-dd HH:mm:ss") + " "+AppConstants.TRACK_LABEL+" "+msg.toString());

            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * singleton.
     */
    Handler handler = new Handler()
    {
    };

    /**
     * Flushes, then reposts itself, giving a flush every FLUSH_INTERVAL until its callbacks are
     * removed; mergeSample removes and reposts it on overflow.
     */
    Runnable flushTask = new Runnable()
            {
                public void run()
                {
                    flushBuffer();
                    handler.postDelayed(this, AppConstants.FLUSH_INTERVAL);
                }
            };
    /**
     * Fires one datagram from a fresh thread on each call; the timeout only limits the reply wait
     * when isReply is true, which sendBuffer never requests.
     */
    public void sendUdp(final String host, final int port, final int timeout,

                        final byte[] data, boolean isReply) throws Exception
    {

        Thread sendThread = new Thread()
        {
            public void run()
            {

                DatagramSocket socket = null;
                try
                {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(timeout);
                    DatagramPacket dp = new DatagramPacket(data, data.length,
                            InetAddress.getByName(host), port);

                    //发送
                    socket.send(dp);
                    if(isReply){
                        byte[] recBuf = new byte[1024];

                        DatagramPacket rp = new DatagramPacket(recBuf,
                                recBuf.length);
                        socket.receive(rp);
                        String reply = new String(rp.getData(), 0, rp.getLength());
                    }

                    socket.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        // 启动线程
        sendThread.start();

    }
}
