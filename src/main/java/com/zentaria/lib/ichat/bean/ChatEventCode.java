/*
 * Event identifiers for chat permission results, service start and stop, connection state, tab
 * button visibility, unread counts and service end time.
 */
package com.zentaria.lib.ichat.bean;

public enum ChatEventCode {
    XXTPermissionsSuccess,
    XXTPermissionsFail,
    SetDBDataList,
    ExitChat,
    StartChatService,
    StopChatService,
    ConnectXXTError,
    ConnectXXTFail,
    ConnectXXTSuccess,
    ShowTabButton,
    HideTabButton,
    RefreshUnReaderNum,
    RefreshEndServerTime,
    OverEndServerTime
}
