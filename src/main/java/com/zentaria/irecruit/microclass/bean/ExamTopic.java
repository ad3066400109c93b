/*
 * Describes one exam question by id, title, type, score and answer, with an attached BookInfo list
 * and an enabled flag that starts true. equals and hashCode use only type, score and answer. Two
 * topics with different ids or titles therefore count as equal when those three match.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamTopic {
	private String topicId;
	private String topicTitle;
	private String topicType;
	private String topicScore;
	private String topicAnswer;
	/**
	 * Created empty and returned without a copy by getBooks; there is no setter.
	 */
	private List<BookInfo> books = new ArrayList<BookInfo>();
	private boolean enabled = true;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getTopicScore() {
		return topicScore;
	}

	public void setTopicScore(String topicScore) {
		this.topicScore = topicScore;
	}

	public String getTopicAnswer() {
		return topicAnswer;
	}

	public void setTopicAnswer(String topicAnswer) {
		this.topicAnswer = topicAnswer;
	}

	public List<BookInfo> getBooks() {
		return books;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o instanceof ExamTopic) {
			ExamTopic topic = (ExamTopic) o;
			// Needs this topic's type, score and answer to be non-null, because their equals
			// methods are called; a null field on the other topic only gives false.
			return this.topicType.equals(topic.getTopicType())
					&& this.topicScore.equals(topic.getTopicScore())
					&& this.topicAnswer.equals(topic.getTopicAnswer());
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals, counting null as 0, so equal topics hash
		// alike; for example, all three null gives 0, then 31*0+0=0, then 0.
		int result = topicType != null ? topicType.hashCode() : 0;
		result = 31 * result + (topicScore != null ? topicScore.hashCode() : 0);
		result = 31 * result + (topicAnswer != null ? topicAnswer.hashCode() : 0);
		return result;
	}
}
