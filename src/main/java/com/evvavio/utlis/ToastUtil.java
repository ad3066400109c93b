package com.evvavio.utlis;

/**
 * Toasts for the download helper; the same as the app's ToastUtil.
 */
public class ToastUtil extends com.zentaria.irecruit.utils.ToastUtil {
}
