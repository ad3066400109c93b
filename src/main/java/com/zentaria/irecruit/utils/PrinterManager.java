/*
 * Wraps one BluetoothIdReader in a lazily created shared instance and hands most of its methods
 * straight to a single reader call, returning that call's int code unchanged. readDeviceInfo is
 * the only method that reshapes data: it fills a reader CardInfo, then copies its fields one by
 * one into a PrinterInfo.
 */
package com.zentaria.irecruit.utils;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.selvotia.bluetooth.BluetoothIdReader;

public class PrinterManager {

	private static PrinterManager instance = null;

	private BluetoothIdReader printer = null;

	private BluetoothIdReader.CardInfo callback = null;

	private PrinterManager() {
		printer = new BluetoothIdReader();
	}

	
	/**
	 * Built on the first call; every later call returns the same object, so all callers share one
	 * reader and its connection.
	 */
	public static PrinterManager getInstance() {
		if (instance == null) {
			instance = new PrinterManager();
		}
		return instance;
	}
	
	
	public int connect(BluetoothDevice device) {
		// An already ready reader keeps its link and returns 0; otherwise any earlier link is
		// dropped first, so connect always starts from a disconnected reader.
		if(printer.isCardReady()) {
			return 0;
		}
		printer.disconnect();
		return printer.connect(device);
	}

	public void disconnect() {
		printer.disconnect();
	}

	public int getStatus() {
		return printer.getVersionLevel();
	}

	public int getVersion() {
		return printer.authenticate(); 
	}

	public int isConnected() {
		return printer.initCard();
	}

	/**
	 * Always 0; no error code is tracked here.
	 */
	public int getLastError() {
		return 0;
	}

	public PrinterInfo readDeviceInfo() {
		// A fresh CardInfo is made per call and held in callback until the next read.
		callback =  printer.new CardInfo();
        int result = printer.readCardInfo(callback);
        // Only code 0 yields a PrinterInfo; any other code gives null, so callers must check for
        // null.
        if(result == 0) {
        	PrinterInfo info = new PrinterInfo();
        	info.deviceAddress = callback.name;
        	info.deviceName = callback.gender;
        	info.firmwareVersion = callback.nation;
        	info.serialNumber = callback.birthDate;
        	info.lastUpdate = callback.reserved;
        	info.remark = callback.reserved2;
        	info.manufacturer = callback.address;
        	info.model = callback.idNumber;
        	info.status = callback.issuingAuthority;
        	info.batteryLevel = callback.validStart;
        	info.paperType = callback.validEnd;
        	// sdkVersion is never assigned, so it stays null on every returned PrinterInfo.
        	info.preview = callback.photo;
        	return info;
        }  
        return null;
	}

	public int printSample() {
		BluetoothIdReader.ExtraInfo extraInfo = printer.new ExtraInfo();
		return printer.readExtraInfo(extraInfo);
	}

	/**
	 * The caller's array goes straight to readCardIdAlt; its return code is the result.
	 */
	public int write(byte[] data) {
		return printer.readCardIdAlt(data);
	}
	

	public class PrinterInfo {
		
		public String deviceAddress;
    	public String deviceName;
    	public String firmwareVersion;
    	public String sdkVersion;
    	public String serialNumber;
    	public String lastUpdate;
    	public String remark;
    	public String manufacturer;
    	public String model;
    	public String status;
    	public String batteryLevel;
    	public String paperType;
    	public Bitmap preview;
		
	}
}
