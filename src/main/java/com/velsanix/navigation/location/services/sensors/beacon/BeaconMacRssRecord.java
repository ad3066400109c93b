/*
 * One beacon sighting as a Parcelable: the hex text of a scan record, its signal strength, a
 * sample count and a time.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.utils.HttpFileUtils;

public class BeaconMacRssRecord implements Parcelable {
	public String mac = null;
	public int rssi = 0;

	public int count = 0;
	public long timestamp = 0;

	public static final Parcelable.Creator<BeaconMacRssRecord> CREATOR = new Parcelable.Creator() {
		public BeaconMacRssRecord createFromParcel(Parcel in) {
			return new BeaconMacRssRecord(in);
		}

		public BeaconMacRssRecord[] newArray(int size) {
			return new BeaconMacRssRecord[size];
		}
	};

	/**
	 * Reads fields in the same order writeToParcel writes them, so changing one order without the
	 * other corrupts the record.
	 */
	BeaconMacRssRecord(Parcel in) {
		this.mac = in.readString();
		this.rssi = in.readInt();
		this.count = in.readInt();
		this.timestamp = in.readLong();
	}

	/**
	 * A fresh sighting counts as one sample, stamped with the current time.
	 */
	BeaconMacRssRecord(String mac, int rssi) {
		this.mac = mac;
		this.rssi = rssi;
		this.count = 1;
		this.timestamp = System.currentTimeMillis();
	}

	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		String str = HttpFileUtils.formatDate("MM-dd HH:mm:ss");

		// Shorter text would make the substrings below throw, so only time and strength are
		// printed. 58 hex characters cover 29 bytes.
		if (mac == null || mac.length() < 58) {
			str += ";" + String.valueOf(rssi) + "\n";
			return str;
		}

		// Major and minor are read as hex from fixed positions of the record
		String tmp = mac.substring(50, 54);
		String tmp2 = mac.substring(54, 58);
		int major = Integer.parseInt(tmp, 16);
		int minor = Integer.parseInt(tmp2, 16);

		str += ";" + String.valueOf(rssi) + "<" + major + ":" + minor + ">" + "\n";

		return str;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mac);
		out.writeInt(rssi);
		out.writeInt(count);
		out.writeLong(timestamp);
	}
}
