/*
 * Turns raw position fixes into an indoor/outdoor decision and passes the located results to a
 * LocationCallback. onPositionResult wraps each PositionResult in a LocationResult and hands it to
 * evaluate. evaluate picks a geofence rule by IndoorConfig.mapStrategy, smooths that rule's votes
 * over a sliding window, reports any state change through onStateChanged, and then publishes the
 * result through notifyIndoor or notifyOutdoor. While indoor, mergeResult also appends compact
 * records to a shared text buffer. A Handler-driven timer and a size threshold flush that buffer
 * as UDP datagrams sent from background threads. startIndoorLocation starts both the sensor hub
 * and the timer.
 */
package com.dx.location;

import android.os.Handler;
import android.util.Log;

import com.velsanix.foundation.utils.Constants;
import com.velsanix.foundation.utils.GeoUtils;
import com.velsanix.foundation.utils.HttpFileUtils;
import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.foundation.utils.IndoorConfig.LatLng2;
import com.velsanix.foundation.utils.IndoorConfig.Region2;
import com.velsanix.foundation.utils.NaviConfig;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.motion.MotionSensorSource;
import com.sensor.hub.SensorHub;
import com.sensor.hub.SensorHubCallback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class LocationManager2 implements PositionListener {

	
	public static String TAG = "DXIntegratedLocationManager";
	
	public static int UNSET_STATE = -1;
	
	public static int STATE_OUTDOOR = 0;
	
	public static int STATE_INDOOR = 0;
	
	/**
	 * The single shared instance, created lazily by getInstance; all of the mutable state below
	 * lives on it.
	 */
	private static LocationManager2 instance = null;
	

	public LocationCallback callback;

	public int state = UNSET_STATE;

	/**
	 * The current smoothed decision; it selects the smoothing threshold and decides which results
	 * notifyIndoor publishes.
	 */
	protected boolean indoor = false;

	/**
	 * The result most recently passed to the callback; mergeResult compares each new fix against
	 * it.
	 */
	public LocationResult lastResult = new LocationResult();

    /**
     * Pending upload text, made of records shaped like lat,lon,floor,millis,count| that
     * mergeResult appends and sendBuffer empties.
     */
    StringBuffer resultBuffer=new StringBuffer();

    public String sentinel = "";
	
	private PositionListener evaluator = null;
	
	private SensorHub sensorHub = SensorHub.getInstance();
	
	private SensorHubCallback sensorHubCallback = null;

	/**
	 * Set by checkIndoorRule for non-100 results and read again on later state-100 results, so its
	 * value carries over between calls.
	 */
	protected boolean stable = false;
	
	
	 /**
	  * Creates the instance on the first call and returns that same object on every later call.
	  */
	 public static LocationManager2 getInstance()
	    {
	        if(null == instance)
	        	instance = new LocationManager2();
	        
	        return instance;
	    }
	 
	 /**
	  * Both startSensors and stopSensors do nothing while sensorHubCallback is null.
	  */
	 public void startSensors() {
	        if(sensorHubCallback != null) {
	        	sensorHubCallback.start();
	        }
	 }

	    public void stopSensors() {
	        if(sensorHubCallback != null) {
	        	sensorHubCallback.stop();
	        }
	    }
	    
	    /**
	     * Starts the sensor hub with the given token and schedules the first flush REFRESH_MS
	     * later; after that, periodicTask keeps rescheduling itself.
	     */
	    public void startIndoorLocation(String token){
	    	sensorHub.start(token);

            handler.postDelayed(periodicTask, Constants.REFRESH_MS);

            Log.e(TAG,"startIndoorLocation sendLocationResult "+HttpFileUtils.formatDate("MM-dd HH:mm:ss"));
	    }
	    
	    public boolean isIndoor() {
	        return indoor;
	    }
	    
	    /**
	     * Used by strategy 0. A state-100 result is published only while outdoor, and a non-100
	     * result only while indoor; the other two combinations are dropped without any callback.
	     */
	    void notifyIndoor(LocationResult newResult) {
	        if(newResult.getState() == 100 && !indoor) {
	        	lastResult = newResult;
	        	lastResult.setIndoor(false);
	        	if(callback != null)
	        		callback.onLocationChanged(lastResult);
	        } else if(newResult.getState() != 100 && indoor) {
	        	// The buffer record is built before lastResult is replaced, so the comparison is
	        	// made against the previously published fix.
	        	mergeResult(lastResult,newResult);
	        	lastResult = newResult;
	        	lastResult.setIndoor(true);
	        	if(callback != null)
	        		callback.onLocationChanged(lastResult);
	        } 
	    }
	    
	    /**
	     * Used by strategy 1: every result that reaches here is published with the current indoor
	     * flag, and only while indoor is the fix also recorded in the upload buffer.
	     */
	    void notifyOutdoor(LocationResult newResult) {
	    	if(indoor) {
	        	lastResult = mergeResult(lastResult,newResult);
	    	}
	    	lastResult = newResult;
	    	lastResult.setIndoor(indoor);
        	if(callback != null)
        		callback.onLocationChanged(lastResult);
	    }
	    
	    /**
	     * Returns the indoor vote for strategy 0, and the vote is always true when outdoorEnabled
	     * is false. A non-100 result votes true when it counts as stable or lies inside its
	     * floor's region. A state-100 result votes false only when the last stable flag is false
	     * and the fix is out of the centre range; otherwise it repeats the current indoor state.
	     */
	    public boolean checkIndoorRule(LocationResult newResult) {
	    	if(IndoorConfig.getInstance().outdoorEnabled) {
	        	if(newResult.getState() != 100) {
	        		long now = System.currentTimeMillis();
	        		// Stable means provider 1 plus either a fix younger than 15000 ms or a state
	        		// above 1. For example, provider 1 with state 1 and a timestamp 20 s old is
	        		// not stable.
	        		if((newResult.provider==1 
                            && (now -newResult.timestamp < 15000.0
                            || newResult.getState()>1)))
                    {
	        			stable = true;
	        		}else {
	        			stable = false;
	        		}
	        		if(!stable) {
	        			boolean result = false;
	        			// Regions are keyed by the floor number as a string; a floor with no
	        			// region leaves result false, so the vote is false.
	        			Region2 region = IndoorConfig.getInstance().locatingMapsById.get(String.valueOf(newResult.floor));
	        			if(region != null) {
		        			LatLng2 point = new LatLng2();
                            point.longitude = newResult.latitude;
		        			point.latitude = newResult.longitude;
		        			result = region.containsPoint(point);
	        			}
	        			if(result == false) {
	        				return false;
	        			}
	        		}
	        	}else {
	        		LatLng2 framePoint = IndoorConfig.getInstance().center;
	        		boolean inRange;
	        		// The fix is in range when its distance from the configured centre, minus
	        		// range, minus speed, is at most zero. For example, 120 m away with range 100
	        		// and speed 5 gives 15, which is out of range; with speed 25 it gives -5,
	        		// which is in range.
	        		if((GeoUtils.distanceMeters(framePoint.longitude,framePoint.latitude, 
	        				newResult.latitude,newResult.longitude) - IndoorConfig.getInstance().range - newResult.speed) <= 0){
	        			inRange = true;
	        		} else {
	        			inRange = false;
	        		}
	        		if(stable == false && inRange == false) {
	        			return false;
	        		}else {
	        			return indoor;
	        		}
	        	}
	    	}
        	return true;
	    }
	    
	    /**
	     * Returns the indoor vote for strategy 1, and the vote is always true when outdoorEnabled
	     * is false. A state-100 result outside the centre range votes false at once. Any result
	     * that gets past that check must have its point inside its floor's region, and a floor
	     * without a region votes false.
	     */
	    public boolean checkFenceRule(LocationResult newResult) {
	    	boolean result = true;
	    	if(IndoorConfig.getInstance().outdoorEnabled) {
	    		if(newResult.getState() == 100) {
	    			LatLng2 framePoint = IndoorConfig.getInstance().center;
	    			if((GeoUtils.distanceMeters(framePoint.longitude,framePoint.latitude, 
	        				newResult.latitude,newResult.longitude) - IndoorConfig.getInstance().range - newResult.speed) <= 0){
		        			result = true;
		        	} else {
		        			result = false;
		        	}
	    			if(result == false){
	    				return result;
	    			}
	    		}
	    		result = false;
	        	Region2 region = IndoorConfig.getInstance().locatingMapsById.get(String.valueOf(newResult.floor));
	        	if(region != null) {
	    			LatLng2 point = new LatLng2();
                    point.longitude = newResult.latitude;
	    			point.latitude = newResult.longitude;
	    			result = region.containsPoint(point);
	        	}		
	    	}
			return result;
	    }
	    
	    /**
	     * Holds the last windowSize votes, oldest first, as 1 for indoor and 0 otherwise.
	     */
	    private ArrayList<Integer> window = new ArrayList<Integer>();
	    
	    private int windowSize = 10;
	    
	    /**
	     * These two thresholds give hysteresis: leaving indoor needs the indoor share to fall to
	     * 0.4 or below, while entering indoor needs it to rise above 0.6.
	     */
	    private float indoorThreshold = 0.4f;
	    
	    private float outdoorThreshold = 0.6f;
	    
	    /**
	     * Adds the new vote, dropping the oldest once ten are held, and reports whether the indoor
	     * share passes the threshold for the current state. With five indoor votes out of ten the
	     * share is 0.5, so an indoor state stays indoor and an outdoor state stays outdoor. Before
	     * the window fills, the share is taken over fewer votes, so a single true first vote gives
	     * 1.0 and switches to indoor.
	     */
	    private boolean smoothState(boolean state) {
	    	int adjust = state==true?1:0;
	    	if(window.size() == windowSize) {
	    		for(int i=1;i<windowSize;i++) {
	    			window.set(i-1, window.get(i));
	    		}
	    		window.set(windowSize-1, adjust);
	    	} else {
	    		window.add(adjust);
	    	}
	    	float sum = 0;
	    	for(int i=0;i<window.size();i++) {
	    		sum += window.get(i);
	    	}
	    	float rate = sum / window.size();
	    	if(indoor) {
	    		return rate > indoorThreshold;
	    	}else {
	    		return rate > outdoorThreshold;
	    	}
	    }
	    List<Integer> history = new ArrayList<>();
	    int historySize = 50;
	    /**
	     * Runs one fix through the chosen strategy; if the smoothed vote differs from the current
	     * state, it flips indoor and fires onStateChanged, then publishes the result.
	     */
	    private void evaluate(LocationResult newResult) {
	    	// Fixes with a latitude or longitude below 5, such as an unset 0,0, are ignored
	    	// entirely.
	    	if(newResult.latitude<5 || newResult.longitude<5)
	    		return;
	        boolean newState;
	        int strategy = IndoorConfig.getInstance().mapStrategy;
	        if(strategy == 0) {
                newState = smoothState(checkIndoorRule(newResult));
            }else if(strategy == 1) {
            	// Under strategy 1, state-100 fixes only feed the offline matcher, with the
            	// current motion azimuth stored in accuracy; they change no state and reach no
            	// callback.
            	if(newResult.getState() == 100) {
                    newResult.accuracy = MotionSensorSource.azimuth;
            		LocationEvaluator.matchLocationPoint(newResult.latitude,newResult.longitude,newResult.floor,newResult.accuracy);
            		return;
            	}
                newState = smoothState(checkFenceRule(newResult));
            }else {
            	System.out.println("不存在的判定策略!");
            	return;
            }
	        // indoorFlag is set here, so the origin passed to onStateChanged is the opposite flag;
	        // for example, entering indoor reports (0, 1).
	        if(indoor != newState) {
	        	indoor = newState;
	        	newResult.indoorFlag = indoor?1:0;
	        	if(callback != null) 
	        		callback.onStateChanged(1 - newResult.indoorFlag, newResult.indoorFlag);
	        }
	        if(strategy == 0) {
	        	notifyIndoor(newResult);
	        }else if(strategy == 1) {
	        	notifyOutdoor(newResult);
	        }
	        if(indoor) {
	        }
	    }


	/**
	 * Entry point for each position result; all the work runs synchronously on the caller's
	 * thread, except the UDP sends.
	 */
	@Override
	public void onPositionResult(PositionResult result) {

		LocationResult newResult = new LocationResult(result);

        evaluate(newResult);
	}

    /**
     * result数据合并
     */
    public LocationResult mergeResult(LocationResult lastResult,LocationResult newResult){
        //纬度
        String last_latitude = String.format("%.5f", lastResult.latitude);
        String last_longitude = String.format("%.5f", lastResult.longitude);
        String last_floor = String.format("%d", lastResult.floor);

        String now_latitude = String.format("%.5f", newResult.latitude);
        String now_longitude = String.format("%.5f", newResult.longitude);
        String now_floor = String.format("%d", newResult.floor);


        //current buffer 里有坐标
        int len = resultBuffer.length();
        // Fixes are compared as text, with coordinates rounded to five decimals and the floor as
        // an integer, so fixes that differ only past the fifth decimal count as the same place and
        // bump the last record's count instead of adding a new record.
        if(len>0
                && last_latitude.equals(now_latitude)
                && last_longitude.equals(now_longitude)
                && last_floor.equals(now_floor))
        {
            // The count is incremented only when the buffer holds more than 30 characters; with a
            // shorter buffer, a repeat goes unrecorded.
            if(len>30)
            try {
                // The count is the text between the last comma and the last bar, so ...,millis,3|
                // becomes ...,millis,4|; if that tail is malformed, only a stack trace is printed.
                int num = Integer.valueOf(resultBuffer.substring(resultBuffer.lastIndexOf(",") + 1, resultBuffer.lastIndexOf("|"))).intValue();
                num++;
                resultBuffer.replace(resultBuffer.lastIndexOf(",") + 1, resultBuffer.lastIndexOf("|"), num+"");
                Log.e(TAG,resultBuffer.toString());
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }else {
            // A new place appends lat, lon, floor, the current millis and a count of 1, closed by
            // a bar.
            resultBuffer.append(now_latitude + ",");
            resultBuffer.append(now_longitude + ",");
            resultBuffer.append(now_floor + ",");
            resultBuffer.append(System.currentTimeMillis() +",");
            resultBuffer.append("1");
            resultBuffer.append("|");

            // This assigns the parameter, which shadows the field, so the method returns newResult
            // here and the passed-in lastResult otherwise; the field itself is unchanged.
            lastResult= newResult;
        }

        // Once the buffer grows past THRESHOLD, it is flushed immediately and the timer is
        // restarted, so the next timed flush comes a full REFRESH_MS later.
        if (resultBuffer.length()> Constants.THRESHOLD){
            flushBuffer();
            handler.removeCallbacks(periodicTask);
            handler.postDelayed(periodicTask,Constants.REFRESH_MS);
        }

        return lastResult;
    }

    /**
     * 刷新内存
     */
    Handler handler = new Handler(){
    };


    /**
     * The handler is built with no Looper argument, so it posts to the Looper of the thread that
     * constructs the singleton; this task flushes the buffer and re-posts itself every REFRESH_MS.
     */
    Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            flushBuffer();
            handler.postDelayed(this, Constants.REFRESH_MS);
        }
    };

    public void flushBuffer(){
        sendBuffer(Constants.DEFAULT_TEXT,0);
    }


    /**
     * Sends result|nostatic|records as one datagram and clears the buffer; nothing happens when
     * either the buffer or the result text is empty.
     */
    public void sendBuffer(String result,int nostatic){
        try {
            if(resultBuffer.length()>0 && result.length()>0) {
                StringBuffer sb = new StringBuffer();
                sb.append(result);
                sb.append("|");
                sb.append(nostatic);
                sb.append("|");
                sb.append(resultBuffer);
                // The buffer is cleared before the floor-id check, so when the floor id is below
                // 10 the records are discarded rather than kept.
                resultBuffer.setLength(0);

                if(NaviConfig.getInstance().getFloorId()>=10){
                    byte[] bytes = sb.toString().getBytes();
                    sendUdp(NaviConfig.getInstance().getToken(),NaviConfig.getInstance().getCityId(),
                            Constants.BUFFER_SIZE,bytes,false);
                    Log.e(TAG,"sendLocationResult "+HttpFileUtils.formatDate("MM-dd HH:mm:ss")
                            +" "+Constants.TIMEOUT_MS+" "+sb.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends from a new thread, so no socket work runs on the caller's thread. The datagram goes to
     * host ipData on port portData, which sendBuffer supplies from NaviConfig's token and city id.
     * The timeout affects only the optional receive, and failures are printed.
     */
    public void sendUdp(String ipData,int portData,final int timeout, final byte[] data,
                        final boolean showResult) throws Exception {
        final int port = portData;
        final String host = ipData;
        new Thread() {
            @Override
            public void run() {
                DatagramSocket ds = null;
                try {
                    ds = new DatagramSocket();
                    ds.setSoTimeout(timeout);
                    DatagramPacket dp = new DatagramPacket(data, data.length,InetAddress.getByName(host), port);
                    ds.send(dp);
                    // With showResult set, the thread waits up to timeout ms for one reply of at
                    // most 1024 bytes; a timeout lands in the catch block.
                    if (showResult) {
                        byte[] buf = new byte[1024];
                        DatagramPacket receive = new DatagramPacket(buf, buf.length);
                        ds.receive(receive);
                        String result = new String(receive.getData(), 0, receive.getLength());
                    }
                    ds.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

	    
	
}
