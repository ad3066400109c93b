/*
 * Runs the native localization engine on a dedicated looper thread. Static methods post messages
 * to a single handler instance, and handleMessage dispatches on the what code to handlers that
 * call LocationEvaluator. A static state field gates the lifecycle: init (1) sets INITIALIZED,
 * launch (11) moves INITIALIZED to READY, start (2) sets RUNNING, stop (3) sets STOPPED, shutdown
 * (12) moves STOPPED to SHUTDOWN, and destroy (4) quits the looper. Sensor floats and beacon scans
 * are encoded as FlatBuffers and passed to the engine only while RUNNING. startWithConfig must
 * come first, because every static sender does nothing while instance is null.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.velsanix.navigation.builders.RouteStatusBuilder;
import com.velsanix.navigation.builders.TimedStatusBuilder;
import com.velsanix.navigation.codec.LongIntIntTableWriter;
import com.velsanix.navigation.codec.LongIntTableWriter;
import com.velsanix.navigation.codec.Vec3TableWriter;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.manager.LocationManager2;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalizationHandler extends Handler {

    /**
     * Sensor kind codes passed to the engine with each encoded sample; KIND_TWO instead tags the
     * root table of a beacon scan.
     */
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public static int KIND_THREE = 3;
    public static int KIND_FOUR = 4;
    public static int KIND_FIVE = 5;

    public static int STATE_IDLE = 0;
    public static int STATE_INITIALIZED = 1;
    public static int STATE_READY = 2;
    public static int STATE_RUNNING = 3;
    public static int STATE_STOPPED = 4;
    public static int STATE_SHUTDOWN = 5;
    public static int STATE_DESTROYED = 6;

    /**
     * Shared lifecycle state, written only by the handler methods on the worker thread; each
     * sensor, beacon and result handler checks it for STATE_RUNNING.
     */
    public static int state = STATE_IDLE;

    /**
     * The one handler. It is created on the worker thread in startWithConfig, and cleared by
     * destroyThread after the loop ends or by the catch block when the thread fails.
     */
    public static LocalizationHandler instance = null;

    /**
     * Looper of the worker thread. handleDestroy quits it and sets it to null, so a second destroy
     * message is ignored.
     */
    public Looper looper = null;

    void setLooper(Looper l) {
        looper = l;
    }

    LocalizationHandler() {

    }

    /**
     * Called on the worker thread once Looper.loop returns. It posts destroy (4) and drops the
     * instance reference, so later static senders become no-ops.
     */
    private static void destroyThread() {
        if (instance != null) {
            instance.sendEmptyMessage(4);
            instance = null;
        }
    }

    /**
     * The first call spawns the worker thread and waits until it has built the handler. Only then
     * does it post init (1) with the config path, so instance is never null at the send.
     */
    public static void startWithConfig(String configPath) {
        if (instance == null) {

            // Closed gate that the caller blocks on until the worker has assigned instance.
            final ConditionVariable ready = new ConditionVariable();
            ready.close();

            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        // Must precede the handler's creation, because the no-argument Handler
                        // constructor binds to the current thread's looper.
                        Looper.prepare();
                        instance = new LocalizationHandler();

                        // Released before setLooper. This is safe because no message is handled
                        // until Looper.loop starts, which happens after the looper is recorded.
                        ready.open();

                        instance.setLooper(Looper.myLooper());

                        // Blocks until handleDestroy quits the looper; only then does
                        // destroyThread run.
                        Looper.loop();

                        destroyThread();
                    } catch (Throwable t) {
                        LocationEvaluator.stop();
                        LocationEvaluator.release();
                        instance = null;
                        Log.d("LocalizationHandler", t.toString());
                        t.printStackTrace();
                    }
                }
            };

            t.start();

            ready.block();

            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            // handleInit reads the path under this same key.
            bundle.putString("config_path", configPath);
            msg.setData(bundle);
            instance.sendMessage(msg);

        } else {

            // With a running instance, no thread is created; the existing handler just receives
            // another init with the new path.
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("config_path", configPath);
            msg.setData(bundle);
            instance.sendMessage(msg);

        }
    }

    public static void launchEngine() {
        if (instance != null)
            instance.sendEmptyMessage(11);
    }

    public static void shutdownEngine() {
        if (instance != null)
            instance.sendEmptyMessage(12);
    }

    /**
     * The flag becomes the message's what code, so it must be 5 to 8 to reach a sensor handler.
     * The method returns false when there is no instance or the message could not be queued.
     */
    public static boolean sendFloats(float[] floats, int flag) {
        boolean result = false;
        if (instance != null) {
            Message msg = instance.obtainMessage(flag);
            Bundle bundle = new Bundle();
            bundle.putFloatArray("Floats", floats);
            msg.setData(bundle);
            result = instance.sendMessage(msg);
        }
        return result;
    }

    /**
     * The flag picks the handler and name must match the key that handler reads; handleBeacons
     * reads "beacons".
     */
    public static boolean sendParcelables(int flag, String name, ArrayList<? extends Parcelable> arrayList) {
        boolean result = false;
        if (instance != null) {
            Message msg = instance.obtainMessage(flag);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(name, arrayList);
            msg = instance.obtainMessage(flag);
            msg.setData(bundle);
            result = instance.sendMessage(msg);
        }
        return result;
    }

    public static boolean sendSensorData(float[] floats, int flag) {
        return sendFloats(floats, flag);
    }

    public static boolean sendBeacons(ArrayList<BeaconMacRssRecord> arrayList) {
        // Code 9 routes the list to handleBeacons.
        return sendParcelables(9, "beacons", arrayList);
    }

    public static void doNothing() {

    }

    public static boolean requestPositionUpdate() {
        // Returns false when no handler exists; otherwise code 14 runs updatePositionResult on the
        // worker thread.
        return instance != null && instance.sendEmptyMessage(14);
    }

    public static int updatePositionResult() {
        // Calls the engine directly on the caller's thread, bypassing the message queue.
        return LocationEvaluator.updatePositionResult();
    }

    <T extends Parcelable> ArrayList<T> getParcelableList(String name, Message msg) {
        ArrayList<T> arrayList = msg.getData().getParcelableArrayList(name);
        return arrayList;
    }

    /**
     * Sorts the list in place by rssi, strongest first: rssi -60, -80, -70 becomes -60, -70, -80.
     * It then writes one timed status per record (timestamp, count, mac string, rssi), gathers
     * them into a vector, and finishes a route status root that carries the current uptime and
     * KIND_TWO. An empty list yields null, which handleBeacons skips. The list must not be null.
     */
    private byte[] encodeBeacons(ArrayList<BeaconMacRssRecord> arrayList) {

        // An initial capacity of 1 byte; the builder grows its buffer as data is added.
        final FlatBufferBuilder builder = new FlatBufferBuilder(1);

        int[] timer_com_off = null;

        if (arrayList.size() != 0) {

            // Strongest signal first
            Collections.sort(arrayList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    BeaconMacRssRecord record1 = (BeaconMacRssRecord) o1;
                    BeaconMacRssRecord record2 = (BeaconMacRssRecord) o2;
                    return (record1.rssi > record2.rssi) ? -1 : ((record1.rssi < record2.rssi) ? 1 : 0);
                }
            });

            int s = arrayList.size();

            timer_com_off = new int[s];

            for (int i = 0; i < s; i++) {
                BeaconMacRssRecord entity = arrayList.get(i);
                // Each mac string is created before its status table, because FlatBuffers does not
                // allow creating objects while a table is being built.
                int mac_off = builder.createString(entity.mac);
                timer_com_off[i] = TimedStatusBuilder.createTimedStatus(builder, entity.timestamp,
                        entity.count, mac_off, entity.rssi);
            }

            int timer_com_vec_off = RouteStatusBuilder.createPathVector(builder, timer_com_off);

            int routeStatus = RouteStatusBuilder.createRouteStatus(builder, SystemClock.uptimeMillis(), KIND_TWO,
                    timer_com_vec_off);

            RouteStatusBuilder.finishRouteStatus(builder, routeStatus);

            // After finishing, the data occupies the last offset() bytes of the buffer, starting
            // at its current position, so exactly that many bytes are copied.
            ByteBuffer buffer = builder.dataBuffer();

            byte[] bytes = new byte[builder.offset()];

            buffer.get(bytes, 0, builder.offset());

            return bytes;
        }

        return null;
    }

    /**
     * Uses only values[0..2], so the array needs at least three elements. It nests a
     * three-component value in an inner table with the wall-clock timestamp, wraps that table in a
     * one-element vector, and finishes an outer table holding the same timestamp, the kind and the
     * vector. Beacon scans use uptime instead of wall-clock time.
     */
    private byte[] encodeSensorData(float[] values, int kind) {

        final FlatBufferBuilder builder = new FlatBufferBuilder(1);

        long timestamp = System.currentTimeMillis();

        int vec_off = Vec3TableWriter.writeVec3(builder, values[0], values[1], values[2]);

        LongIntTableWriter.startTable(builder);
        LongIntTableWriter.addLong(builder, timestamp);
        LongIntTableWriter.addInt(builder, vec_off);
        int table1_off = LongIntTableWriter.endTable(builder);

        int[] table1_off_arr = new int[1];
        table1_off_arr[0] = table1_off;
        int table1_vec_off = LongIntIntTableWriter.createIntVector(builder, table1_off_arr);

        int inte_com_off = LongIntIntTableWriter.writeTable(builder, timestamp, kind, table1_vec_off);

        LongIntIntTableWriter.finishBuffer(builder, inte_com_off);

        ByteBuffer buffer = builder.dataBuffer();

        byte[] bytes = new byte[builder.offset()];

        buffer.get(bytes, 0, builder.offset());

        return bytes;
    }

    private void handleBeacons(final Message msg) {
        // Scans that arrive outside STATE_RUNNING are dropped, not queued.
        if (state == STATE_RUNNING) {
            ArrayList<BeaconMacRssRecord> arrayList = getParcelableList("beacons", msg);
            byte[] bytes = encodeBeacons(arrayList);
            if (bytes != null) {
                LocationEvaluator.putBeaconScan(1, bytes);
            }
        }
    }

    float[] getFloatArray2(String name, Message msg) {
        float[] floats = msg.getData().getFloatArray(name);
        return floats;
    }

    /**
     * Codes 5 to 8 map to kinds ONE, FOUR, THREE and FIVE, in that order. Each handler encodes the
     * "Floats" array and passes it to the engine only while RUNNING.
     */
    private void handleKindOne(Message msg) {
        if (state == STATE_RUNNING) {
            float[] floats = getFloatArray2("Floats", msg);
            byte[] bytes = encodeSensorData(floats, KIND_ONE);
            LocationEvaluator.putSensorData(KIND_ONE, 1, bytes);
        }
    }

    private void handleKindFour(Message msg) {
        if (state == STATE_RUNNING) {
            float[] floats = getFloatArray2("Floats", msg);
            byte[] bytes = encodeSensorData(floats, KIND_FOUR);
            LocationEvaluator.putSensorData(KIND_FOUR, 1, bytes);
        }
    }

    private void handleKindThree(Message msg) {
        if (state == STATE_RUNNING) {
            float[] floats = getFloatArray2("Floats", msg);
            byte[] bytes = encodeSensorData(floats, KIND_THREE);
            LocationEvaluator.putSensorData(KIND_THREE, 1, bytes);
        }
    }

    private void handleKindFive(Message msg) {
        if (state == STATE_RUNNING) {
            float[] floats = getFloatArray2("Floats", msg);
            byte[] bytes = encodeSensorData(floats, KIND_FIVE);
            LocationEvaluator.putSensorData(KIND_FIVE, 1, bytes);
        }
    }

    /**
     * Code 10 pulls the engine's current result and pushes it to the location manager, only while
     * RUNNING.
     */
    private void handleGetResult(final Message msg) {
        if (state == STATE_RUNNING) {
            PositionResult result = LocationEvaluator.getLocalizationResult(0);
            LocationManager2.getInstance().notifyPosition(result);
        }
    }

    public static void requestStart() {
        if (instance != null)
            instance.sendEmptyMessage(2);
    }

    public static void requestRelocation() {
        // Code 110 triggers relocation; handleRelocation does not check the state.
        if (instance != null)
            instance.sendEmptyMessage(110);
    }

    /**
     * Starts the engine and sets RUNNING whatever the current state is.
     */
    private void handleStart(final Message msg) {
        Log.d("LocalizationHandler", String.format("Thread %d started", Thread.currentThread().getId()));
        LocationEvaluator.start();
        state = STATE_RUNNING;
    }

    private void handleRelocation(final Message msg) {
        LocationEvaluator.relocate();
    }

    private void handleStop(final Message msg) {
        Log.d("LocalizationHandler", String.format("Thread %d stopped", Thread.currentThread().getId()));
        LocationEvaluator.stop();
        state = STATE_STOPPED;
    }

    private void handleInit(final Message msg) {
        Log.d("LocalizationHandler", String.format("Thread %d initialized", Thread.currentThread().getId()));
        // The handler itself is passed to the engine as its activity object.
        LocationEvaluator.initialize(this, msg.getData().getString("config_path"));
        state = STATE_INITIALIZED;
    }

    private void handleLaunch(final Message msg) {
        // Launch is ignored unless init has run, so a launch posted before init has no effect.
        if (state == STATE_INITIALIZED) {
            LocationEvaluator.launch("main");
            state = STATE_READY;
        }
    }

    private void handleShutdown(final Message msg) {
        // Shutdown only follows a stop; in any other state the message is ignored.
        if (state == STATE_STOPPED) {
            LocationEvaluator.shutdown();
            state = STATE_SHUTDOWN;
        }
    }

    private void handleDestroy(final Message msg) {
        // The null check makes a repeated destroy harmless. Quitting the looper ends Looper.loop
        // on the worker thread.
        if (looper != null) {
            Log.d("LocalizationHandler", String.format("Thread %d destoried", Thread.currentThread().getId()));
            LocationEvaluator.release();
            looper.quit();
            looper = null;
            state = STATE_DESTROYED;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes, including 13, fall through to the default and are ignored.
        switch (msg.what) {
            case 1:
                handleInit(msg);
                break;
            case 2:
                handleStart(msg);
                break;
            case 3:
                handleStop(msg);
                break;
            case 4:
                handleDestroy(msg);
                break;
            case 5:
                handleKindOne(msg);
                break;
            case 6:
                handleKindFour(msg);
                break;
            case 7:
                handleKindThree(msg);
                break;
            case 8:
                handleKindFive(msg);
                break;
            case 9:
                handleBeacons(msg);
                break;
            case 10:
                handleGetResult(msg);
                break;
            case 11:
                handleLaunch(msg);
                break;
            case 12:
                handleShutdown(msg);
                break;

            case 14: {
                updatePositionResult();
                break;
            }

            case 110:
                handleRelocation(msg);
                break;

            default:
                break;
        }
    }

}
