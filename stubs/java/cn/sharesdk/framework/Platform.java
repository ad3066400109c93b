package cn.sharesdk.framework;

/** Stand-in for the unserved ShareSDK: a share target platform (type only here). */
public class Platform {
}
