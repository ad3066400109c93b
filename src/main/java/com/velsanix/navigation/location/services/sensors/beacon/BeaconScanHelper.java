/*
 * Moves BLE scan results off the scan callback onto a worker thread with its own Looper. The
 * callback packs the device name, address, type, strength and raw scan record into a message. The
 * worker's handler turns the record into a BeaconMacRssRecord and hands it to the BeaconScanner
 * singleton. It also appends the record to a log file when the device name contains a fixed
 * marker. The started flag and the handler are static state shared by the callback and the thread.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsanix.foundation.utils.HexUtils;
import com.velsanix.foundation.utils.HttpFileUtils;

@SuppressLint("NewApi")
public class BeaconScanHelper {

	static boolean started = false;
	public static BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

			// Ensures the worker thread exists. The handler is assigned inside that thread, so it
			// can still be null here, and until it is set, results are not sent.
			startHandlerThread();

			if (handler != null) {
				android.os.Message msg = new android.os.Message();

				Bundle data = new Bundle();
				data.putString("beacon_name", device.getName());
				data.putString("beacon_mac", device.getAddress());
				data.putInt("beacon_type", device.getType());
				data.putInt("rssi", rssi);
				data.putByteArray("beacon_req", scanRecord);

				msg.what = 0;
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}
	};

	static Handler handler;

	/**
	 * Because this method is synchronized around the started flag, only the first call spawns the
	 * thread and later calls return at once.
	 */
	public static synchronized void startHandlerThread() {
		if (!started) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (handler == null) {
						Looper.prepare();
						handler = new Handler(Looper.myLooper()) {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								switch (msg.what) {
								case 0:
									Bundle data = msg.getData();

									String name = data.getString("beacon_name");
									String id = data.getString("beacon_mac");
									int type = data.getInt("type");
									int rssi = data.getInt("rssi");
									byte[] reqs = data.getByteArray("beacon_req");

									BeaconMacRssRecord beaconOri = BeaconRecordFactory.create(null, rssi, reqs, true);

									BeaconScanner.getInstance()
											.addRecord(beaconOri);

									if (name != null && name.contains("DAXI")){
										HttpFileUtils.appendLog(HttpFileUtils.getMapDataDir(), "beaconlog.txt", beaconOri.toString());

									}
									break;
								}
							}

						};

						// Blocks this thread for good, processing messages for the handler above.
						Looper.loop();
					}
				}

			}).start();

			started = true;
		}
	}

	public static class BeaconRecordFactory {

		/**
		 * Only the raw record and strength are used, and the record's hex text becomes the mac key
		 * field.
		 */
		public static BeaconMacRssRecord create(BluetoothDevice device, int rssi, byte[] req, boolean refreshFlag) {

			String tmp = HexUtils.toHex(req);
			BeaconMacRssRecord beaconRss = new BeaconMacRssRecord(tmp, rssi);
			return beaconRss;
		}

	}
}
