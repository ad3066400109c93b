package com.zentaria.lib.ichat.bean;

import android.content.Intent;

/**
 * An activity result passed on to the web page screen (through EventBus): request code, result code, data.
 */
public class TeamBackData {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public TeamBackData() {
    }

    public TeamBackData(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
