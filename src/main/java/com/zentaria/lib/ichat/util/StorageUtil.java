/*
 * Holds constant names and paths for the app's storage and preferences, emoji text codes, and
 * result and home-action codes, plus a check on external storage state. PathConfig computes its
 * folder paths once at class initialisation from the external storage root, while getSdcardPath
 * checks mounting on each call.
 */
package com.zentaria.lib.ichat.util;

import android.os.Environment;

public class StorageUtil {
    public static final String emptyValueA = "";
    public static final String emptyValueB = "";

    public static class PathConfig {
        public static final String emptyString = "";
        public static final String sysSharedPrefName = emptyString + "SYS_SHAREDPREF";
        public static final String permissionSharedPrefName = emptyString + "PERMISSION_SHAREDPREF";
        public static final String ichatDirName = emptyString + "/Ichat";

        public static final String ichatRootDir;
        public static final String spfileDir;
        public static final String fileDir;
        public static final String tbsDir;

        // The folders' paths whether or not the card is mounted now: getSdcardPath's throw here would leave the
        // class unusable for the rest of the process.
        static {
            // For example, with the root "/storage/emulated/0", ichatRootDir is
            // "/storage/emulated/0/Ichat" and spfileDir adds "/spfile/".
            ichatRootDir = emptyString + Environment.getExternalStorageDirectory().getAbsolutePath() + ichatDirName;
            spfileDir = ichatRootDir + "/spfile/";
            fileDir = ichatRootDir + "/file/";
            // Built from the storage root directly rather than from ichatRootDir, but it lands
            // under the same Ichat folder.
            tbsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ichat" + "/TBS/";
        }

        public static final String lastVersionCodeKey = "LAST_VERSON_CODE";
        public static final String isFirstKey = "IS_FIRST";
        public static final String needShowPolicyKey = "NEED_SHOW_POLICY";
        public static final String emotionUseKey = "EMOTION_USE";
    }

    public static class Emoji {
        /**
         * Text codes for emoji, each a bracketed word.
         */
        public static final String emojiSmile = "[smile]";
        public static final String emojiCrazy = "[crazy]";
        public static final String emojiDistrust = "[distrust]";
        public static final String emojiAngry = "[angry]";
        public static final String emojiCrying = "[crying]";
    }

    public static class ResultCode {
        public static final int codeZeroAlt = 0;
        public static final int codeOneAlt = 1;
        public static final int codeTwoAlt = 2;
        public static final int codeThree = 3;
    }

    public static class HomeAction {
        public static final int codeMinusOne = -1;
        public static final int codeZero = 0;
        public static final int codeOne = 1;
        public static final int codeTwo = 2;
        public static final String homeActionKey = "key_home_action";
    }

    /**
     * 获取SD卡根目录
     *
     * @return SD卡根目录地址
     */
    public static String getSdcardPath() {
        if (isSdcardMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Callers must check isSdcardMounted first or handle this IllegalArgumentException.
            throw new IllegalArgumentException("sd card is not exists..");
        }
    }

    /**
     * 检测sd卡是否可用
     */
    public static boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED counts; a read-only card, MEDIA_MOUNTED_READ_ONLY, is reported as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
