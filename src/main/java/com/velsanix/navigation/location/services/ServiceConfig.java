package com.velsanix.navigation.location.services;

/**
 * Settings of the offline location evaluation: the native library, its poll interval and the
 * request header fields (user and key are given by the host app; empty here).
 */
public class ServiceConfig {
	public static final String LIBRARY_NAME = "indoorlocating";
	public static final long POLL_INTERVAL = 1000;
	public static final int ERROR_PARSE = -1;
	public static final String VERSION = "1.0";
	public static final String USER = "";
	public static final String KEY = "";
}
