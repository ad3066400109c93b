/*
 * Holds the custom permission names the app declares for push messaging, grouped in a nested class
 * so code checking or requesting push permissions refers to one shared constant instead of
 * repeating the string.
 */
package com.zentaria.irecruit;

public final class PermissionConstants {

    /**
     * 推送权限
     */
    public static final class PushPermissions {
        public static final String MI_PUSH_RECEIVE_PERMISSION = "com.zentaria.irecruit.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG_PERMISSION = "com.zentaria.irecruit.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER_PERMISSION = "com.zentaria.irecruit.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER_PERMISSION = "com.zentaria.irecruit.permission.PUSH_WRITE_PROVIDER";
    }


}
