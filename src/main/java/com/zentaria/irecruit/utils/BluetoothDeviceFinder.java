/*
 * Wraps the default Bluetooth adapter in one shared instance bound to the current Activity.
 * Callers use it to check the adapter state, ask the user to enable Bluetooth, list bonded
 * devices, or run discovery. startScan registers a receiver for found-device broadcasts on the
 * bound Activity and starts discovery, and each result goes to the single listener set with
 * setOnDeviceFoundListener. cancelScan stops discovery and unregisters that receiver. The
 * receiverRegistered flag keeps register and unregister calls paired across both methods and
 * across changes of Activity.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Set;

public class BluetoothDeviceFinder {
    
    private static BluetoothDeviceFinder instance = null;
    private Activity activity = null;
    private BluetoothAdapter adapter = null;
    
    /**
     * Rebinding to a different Activity first unregisters the receiver from the old one, because a
     * receiver is registered per Context. Clearing the flag makes the next startScan register it
     * again on the new Activity.
     */
    public static BluetoothDeviceFinder getInstance
            (Activity activity) {
        if(instance == null){
            instance = new BluetoothDeviceFinder(activity);
        } else if(instance.activity != activity){
            if(instance.receiverRegistered){
                try {
                    instance.activity.unregisterReceiver(instance.foundReceiver);
                } catch (IllegalArgumentException e) {
                    // already released along with the previous activity
                }
                instance.receiverRegistered = false;
            }
            instance.activity = activity;
        }
        return instance; 
    }
    
    private BluetoothDeviceFinder(Activity activity){
        this.activity = activity;
        // This can be null on a device without Bluetooth, and startScan, cancelScan and
        // getAdapterState check for that.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }
    
    private boolean enableRequested = false;
    private Intent enableIntent = null;
    private BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Routon.BTDevFinder", "action:" + action);
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(foundListener != null) foundListener.onDeviceFound(device);
                Log.i("Routon.BTDevFinder", "device:" + device.getName());
            }
        }
    };
    
    /**
     * Returns -1 when there is no adapter, -2 when it exists but is switched off, and 0 when it is
     * enabled.
     */
    public  int getAdapterState(){
        if(adapter == null){
            return -1;
        } else if(!adapter.isEnabled()) {
            return -2;
        } else {
            return 0;
        }
    }
    
    public void requestEnable(){
        if(!adapter.isEnabled()){
            enableRequested = true;
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The system prompt is opened with startActivity, so no result comes back here; call
            // getAdapterState again later to see the outcome.
            activity.startActivity(enableBtIntent);        
        }
    }
    
    /**
     * Uses the default adapter directly, so no instance is needed. Returns null without Bluetooth,
     * and the adapter throws IllegalArgumentException for a malformed address.
     */
    public static BluetoothDevice getRemoteDevice(String addr) throws IllegalArgumentException{
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter != null){
            return adapter.getRemoteDevice(addr);
        }
        return null;
    }

    public interface OnDeviceFoundListener{
        public void onDeviceFound(BluetoothDevice device);
    }
    
    private OnDeviceFoundListener foundListener = null;
    
    public void setOnDeviceFoundListener(OnDeviceFoundListener listener){
        this.foundListener = listener;
    }
    
    private boolean receiverRegistered = false;

    /**
     * Starts discovery; each device found goes to the OnDeviceFoundListener.
     */
    public void startScan(){
        if(adapter == null) return;
        // Registering only once keeps repeated scans from adding the same receiver twice.
        if(!receiverRegistered){
            activity.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            receiverRegistered = true;
        }
        adapter.startDiscovery();
    }

    public void cancelScan(){
        if(adapter == null) return;
        adapter.cancelDiscovery();
        if(receiverRegistered){
            activity.unregisterReceiver(foundReceiver);
            receiverRegistered = false;
        }
    }

	public Set<BluetoothDevice> getPairedDevices(){
        return adapter.getBondedDevices();
    }
    
}
