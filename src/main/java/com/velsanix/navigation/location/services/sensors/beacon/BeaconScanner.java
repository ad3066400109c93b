/*
 * Runs BLE beacon scanning as a sensor source and batches its results for localization. Scan
 * results arrive through addRecord, which merges sightings with the same key by summing their
 * strength. At most about once per flush interval, the batch is averaged, emptied and sent to
 * LocalizationHandler. A watchdog on the handler restarts the scan when no flush has happened for
 * longer than the timeout. initialize must run before startListening, and stopScan only after
 * startListening, since they share the context, the adapter and the registered receiver.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.navigation.location.services.LocationServiceConfig;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.sensors.source.SensorSource;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
@TargetApi(5)
public class BeaconScanner implements SensorSource {

	private static BeaconScanner instance = null;

	/**
	 * Time of the last batch send. 0 means none yet, which both makes the first record flush at
	 * once and keeps the watchdog from restarting.
	 */
	long lastFlushTime = 0;
	int flushIntervalMs = 1000;  //默认同一设备1秒更新1次beacon
	int checkIntervalMs = 3000;  //默认3000ms检查1次
	int scanTimeoutMs = 20000;  //超过20000ms未更新则重启扫描
	
	private HashMap<String, BeaconMacRssRecord> recordsByMac = new HashMap();
	private Context context = null;
	private BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Created with the default constructor, so it binds to the Looper of the thread that first
	 * calls getInstance, and that thread must have one.
	 */
	Handler handler = new Handler() {
	};

	/**
	 * Example: last flush at 1000 ms and now at 21500 ms gives 20500 > 20000, so the scan
	 * restarts; otherwise the check runs again in 3000 ms. It does not repost after a restart
	 * because startListening posts it again.
	 */
	Runnable timeoutChecker = new Runnable() {
		public void run() {
			long now = System.currentTimeMillis();
			if ((now-lastFlushTime>scanTimeoutMs) && (0 != lastFlushTime)) {
				lastFlushTime = now;
				restartScan();
			}
			else {
				handler.postDelayed(this, checkIntervalMs);
			}
		}
	};
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				return;
			}
			int state = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE,
					0);
			switch (state) {
			case BluetoothAdapter.STATE_OFF:
				break;
			case BluetoothAdapter.STATE_ON:
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				break;  		                
			}
		}
	};

	public static BeaconScanner getInstance() {
		if (null == instance)
			instance = new BeaconScanner();

		return instance;
	}

	@Override
	public boolean isRequired() {
		return LocationServiceConfig.beaconRequired;
	}

	@Override
	public boolean isSupported(Context context) {

		if (!hasBleFeature(context)) {
			Log.e("BeaconManager", " ?????\ufffd\u6ca1?????????\u8bbe\ufffd??!");
			return false;
		}

		if (!isBleSdkSupported()) {
			Log.e("BeaconManager", " ?????\ufffd\ufffd??????????????4.0!");
			return false;
		}

		// A disabled adapter counts against support only when mapStrategy is 0, and even then
		// enabling it is tried first.
		if (IndoorConfig.getInstance().mapStrategy == 0 && 
				!isBluetoothEnabled(context)) {
			if (!enableBluetooth(context)) {
				Log.e("BeaconManager", "???\ufffd???????\u8bbe\ufffd??\u5931\u8d25!");
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns 0 and keeps the adapter when the device is supported; otherwise returns 1 without
	 * fetching an adapter.
	 */
	@Override
	@SuppressLint("NewApi")
	public int initialize(Context context) {
		this.context = context;
		final boolean bluetoothIsAvailable = isSupported(context);
		int res = 1;
		if (bluetoothIsAvailable) {
			BluetoothManager bluetoothManager =
					(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();

			res = 0;
		}
		return res;
	}

	/**
	 * Returns 0 when the scan started, 1 when startLeScan refused, and 2 when support is lost. The
	 * receiver and watchdog are set up in every case.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public int startListening() {

		synchronized (this) {
			recordsByMac.clear();
		}

		handler.postDelayed(timeoutChecker, 200);

		context.registerReceiver(stateReceiver, buildScanFilter());

		int res = 1;
		if (isSupported(context)) {
			if (bluetoothAdapter.startLeScan(BeaconScanHelper.scanCallback)) {
				res = 0;
			} else {
				res = 1;
			}
		} else {
			res = 2;
		}
		return res;
	}

	/**
	 * Stop Bluetooth scanning
	 */
	public int stopScan() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.stopLeScan(BeaconScanHelper.scanCallback);
		}
		handler.removeCallbacks(timeoutChecker);
		// Throws IllegalArgumentException if the receiver is not registered, so this must follow
		// startListening.
		context.unregisterReceiver(stateReceiver);
		return 0;
	}
	/**
	 * stop&start
	 */
	public int restartScan(){
		// The result is 0 only if both the stop and the new start succeed.
		int stopResult = stopScan();
		return (this.startListening() == 0 && stopResult == 0) ? 0 : 1;
	}

	@SuppressLint("NewApi")
	public boolean hasBleFeature(Context context) {

		return context.getPackageManager().
				hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * 是否有蓝牙权限
	 */
	@SuppressLint("NewApi")
	public boolean hasBluetoothPermission(Context context) {
		// True only when both BLUETOOTH and BLUETOOTH_ADMIN are granted to this package.
		PackageManager pm = context.getPackageManager();
		int perm_Bluetooth = pm.checkPermission(Manifest.permission.BLUETOOTH,
				context.getPackageName());
		int perm_Bluetooth_admin = pm.checkPermission(
				Manifest.permission.BLUETOOTH_ADMIN,
				context.getPackageName());

		// 判断是否启用了蓝牙权限
		return (perm_Bluetooth == PackageManager.PERMISSION_GRANTED && perm_Bluetooth_admin == PackageManager.PERMISSION_GRANTED);

	}

	/**
	 * 是否是ble 标准
	 */
	public boolean isBleSdkSupported() {
		// JELLY_BEAN_MR2 is API 18, the level where startLeScan first appears.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	@SuppressLint("NewApi")
	@TargetApi(5)
	public boolean isBluetoothEnabled(Context context) {
		if (!hasBluetoothPermission(context)) {
			return false;
		}
		BluetoothManager manager =
				(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter btAdapter = manager.getAdapter();

		return (btAdapter != null && btAdapter.isEnabled());

	}

	@SuppressLint("NewApi")
	@TargetApi(5)
	public boolean enableBluetooth(Context context) {
		BluetoothManager manager =
				(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter btAdapter = manager.getAdapter();

		// Turn the adapter on if it is not on yet
		if (btAdapter.getState() != BluetoothAdapter.STATE_ON) {
			// enable returns false on immediate failure. True only means turning on has begun, so
			// the adapter may not be on yet when this returns.
			if (!btAdapter.enable())
				return false;
		}

		return true;
	}

	/**
	 * Add an record identified by MAC address. If it also has already existed,
	 * merge the new item into it.
	 * 
	 * @param beacon
	 *            Beacon BLE record
	 */
	public synchronized void addRecord(BeaconMacRssRecord beacon) {
		// For an existing key, strengths are summed and count grows, so the stored rssi is a
		// running total until takeRecords divides it. The newest timestamp wins.
		String mac = beacon.mac;
		if (recordsByMac.containsKey(mac)) {
			BeaconMacRssRecord currentRecord = recordsByMac.get(mac);
			currentRecord.rssi += beacon.rssi;
			currentRecord.timestamp = beacon.timestamp;
			currentRecord.count++;
		} else {
			recordsByMac.put(mac, beacon);
		}

		long now = System.currentTimeMillis();
		// Flushes only when a record arrives more than flushIntervalMs after the previous flush,
		// and the whole merged batch goes out.
		if ((now - lastFlushTime) > flushIntervalMs) {
			ArrayList<BeaconMacRssRecord> records = takeRecords();
			LocalizationHandler.sendBeacons(records);

			lastFlushTime = now;
		}
	}


	public synchronized ArrayList<BeaconMacRssRecord> takeRecords() {
		ArrayList<BeaconMacRssRecord> records = new ArrayList<BeaconMacRssRecord>();

		for (String mac : recordsByMac.keySet()) {
			BeaconMacRssRecord record = recordsByMac.get(mac);
			if (record.count != 0) {
				// Integer division truncates toward zero: -60 and -71 sum to -131 with count 2,
				// giving -65. The same record objects are returned and the map is emptied.
				record.rssi /= record.count;
				record.count = 1;
				records.add(record);
			}
		}

		recordsByMac.clear();
		return records;
	}

	/**
	 * 监听蓝牙开启关闭的receiver所用的过滤器
	 */
	private IntentFilter buildScanFilter() {  
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); //state ON && OFF 

		return filter;
	}
}
