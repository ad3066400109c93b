package com.identity;

/** Stand-in for the bluetooth ID-card reader SDK's status values (com.identity.globalEnum). */
public enum globalEnum {
    NONE, INITIAL_SUCCESS, INITIAL_FAILED, GetIndentiyCardData_GetData_Failed
}
