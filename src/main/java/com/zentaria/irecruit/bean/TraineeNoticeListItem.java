/*
 * Serializable notice entry holding a title, content, sender and time, all as text. The time is a
 * string, not a date, so any sorting or formatting of it has to happen where it is read; each
 * accessor returns exactly what was set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class TraineeNoticeListItem implements Serializable {
    private String NoticeContent;
    private String NoticeFrom;
    private String NoticeTime;
    private String NoticeTitle;

    public void setNoticeContent(String noticeContent) {
        this.NoticeContent = noticeContent;
    }

    public void setNoticeFrom(String noticeFrom) {
        this.NoticeFrom = noticeFrom;
    }

    public void setNoticeTime(String noticeTime) {
        this.NoticeTime = noticeTime;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.NoticeTitle = noticeTitle;
    }
	public String getNoticeContent() {
		return NoticeContent;
	}
	public String getNoticeFrom() {
		return NoticeFrom;
	}
	public String getNoticeTime() {
		return NoticeTime;
	}
	public String getNoticeTitle() {
		return NoticeTitle;
	}
}
