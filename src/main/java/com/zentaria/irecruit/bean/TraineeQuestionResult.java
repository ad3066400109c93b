/*
 * Carries a trainee questionnaire result, a status string, a message and lists of answered and
 * unanswered items, as an Android Parcelable. writeToParcel writes the two strings and then the
 * two lists, and CREATOR reads them back in exactly that order, so changing the order on one side
 * alone would put values into the wrong fields.
 */
package com.zentaria.irecruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实习生问卷调查结果
 */

public class TraineeQuestionResult implements Parcelable {

	private String isOk; // 是否提问成功
	private String msg;
	private List<QuestionAnsweredBean> answeredBeans;
	private List<QuestionUnAnswerBean> unAnswerBeans;

	public String getIsOk() {
		return isOk;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<QuestionAnsweredBean> getAnsweredBeans() {
		return answeredBeans;
	}

	public void setAnsweredBeans(List<QuestionAnsweredBean> answeredBeans) {
		this.answeredBeans = answeredBeans;
	}

	public List<QuestionUnAnswerBean> getUnAnswerBeans() {
		return unAnswerBeans;
	}

	public void setUnAnswerBeans(List<QuestionUnAnswerBean> unAnswerBeans) {
		this.unAnswerBeans = unAnswerBeans;
	}

	@Override
	public String toString() {
		return "TraineeQuestionResult[" + "isOk=" + isOk + "msg" + msg + "answeredBeans" + answeredBeans + "unAnswerBeans" + unAnswerBeans + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written here is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(isOk);
		dest.writeString(msg);
		// writeList marshals each element by its runtime type, so list items must be types a
		// Parcel can write, such as Parcelable or Serializable, or the call throws.
		dest.writeList(answeredBeans);
		dest.writeList(unAnswerBeans);
	}

	public static final Parcelable.Creator<TraineeQuestionResult> CREATOR = new Parcelable.Creator<TraineeQuestionResult>() {

		@Override
		public TraineeQuestionResult[] newArray(int size) {
			return new TraineeQuestionResult[size];
		}

		@Override
		public TraineeQuestionResult createFromParcel(Parcel source) {
			TraineeQuestionResult mir = new TraineeQuestionResult();

			mir.isOk = source.readString();
			mir.msg = source.readString();

			// A fresh ArrayList is created before each readList, so both lists are non-null after
			// unparceling; the CREATOR's class loader is used to rebuild the elements.
			mir.answeredBeans = new ArrayList<QuestionAnsweredBean>();
			source.readList(mir.getAnsweredBeans(), this.getClass().getClassLoader());

			mir.unAnswerBeans = new ArrayList<QuestionUnAnswerBean>();
			source.readList(mir.getUnAnswerBeans(), this.getClass().getClassLoader());
			return mir;
		}
	};
}
