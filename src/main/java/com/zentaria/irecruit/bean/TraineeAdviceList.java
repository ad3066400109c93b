/*
 * Serializable advice entry: the message left with its publication date, and the answer with its
 * answer date. All four are kept as text and pass through their accessors unchanged, so empty or
 * null answer fields come back exactly as given.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class TraineeAdviceList implements Serializable {
    private String AnswerDate;
    private String AnswerMassage;
    private String LeaveMessage;
    private String PubDate;

    public void setAnswerDate(String answerDate) {
        this.AnswerDate = answerDate;
    }

    public void setAnswerMassage(String answerMassage) {
        this.AnswerMassage = answerMassage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.LeaveMessage = leaveMessage;
    }

    public void setPubDate(String pubDate) {
        this.PubDate = pubDate;
    }
	public String getAnswerDate() {
		return AnswerDate;
	}
	public String getAnswerMassage() {
		return AnswerMassage;
	}
	public String getLeaveMessage() {
		return LeaveMessage;
	}
	public String getPubDate() {
		return PubDate;
	}
}
