/*
 * Holds an online test: its id, name, type, time limit, pass rule and topic count, plus a list of
 * topics, each with its own list of options. Topics and options are non-static inner objects, so
 * they are created through an outer instance, e.g. info.new TestTopic(). Each option also carries
 * a selected flag, the only boolean in the structure.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 在线测试，接口实体类
 * 
 */
public class MicroClassQuestionsInfoForOnlineCourse extends CommonResult {
	private static final long serialVersionUID = 1L;
	/**
	 * The time limit and counts are strings: limitSeconds, passSpec and topicQty must be parsed
	 * before arithmetic, and topicQty is not checked against the size of topicList.
	 */
	private String limitSeconds;
	private String testId;
	private String testName;
	private String testType;
	private String passSpec;
	private String topicQty;
	/**
	 * Starts empty rather than null; setTopicList replaces it wholesale, null included.
	 */
	private List<TestTopic> topicList = new ArrayList<TestTopic>();

	public String getLimitSeconds() {
		return limitSeconds;
	}

	public void setLimitSeconds(String limitSeconds) {
		this.limitSeconds = limitSeconds;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getPassSpec() {
		return passSpec;
	}

	public void setPassSpec(String passSpec) {
		this.passSpec = passSpec;
	}

	public String getTopicQty() {
		return topicQty;
	}

	public void setTopicQty(String topicQty) {
		this.topicQty = topicQty;
	}

	public List<TestTopic> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TestTopic> topicList) {
		this.topicList = topicList;
	}

	public class TestTopic {
		/**
		 * setPicUrl and setTopicType are second names for setImageUrl and setType and write the
		 * same fields, so the last call of either pair wins.
		 */
		public void setPicUrl(String picUrl) { this.imageUrl = picUrl; }
		public void setTopicType(String topicType) { this.type = topicType; }

		private String topicId;
		private String title;
		private String type;
		private String score;
		private String imageUrl;
		private String answer;
		private String analysis;
		private String difficulty;
		private String sortNo;
		/**
		 * Each topic starts with an empty option list, so a topic with no options can be iterated
		 * without a null check.
		 */
		private List<TopicOption> options = new ArrayList<TopicOption>();

		public String getTopicId() {
			return topicId;
		}

		public void setTopicId(String topicId) {
			this.topicId = topicId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public String getAnalysis() {
			return analysis;
		}

		public void setAnalysis(String analysis) {
			this.analysis = analysis;
		}

		public String getDifficulty() {
			return difficulty;
		}

		public void setDifficulty(String difficulty) {
			this.difficulty = difficulty;
		}

		public String getSortNo() {
			return sortNo;
		}

		public void setSortNo(String sortNo) {
			this.sortNo = sortNo;
		}

		public List<TopicOption> getOptions() {
			return options;
		}

		public void setOptions(List<TopicOption> options) {
			this.options = options;
		}
	}

	public class TopicOption {
		/**
		 * These five setters alias the option fields: setDesc writes optionText, setId writes
		 * optionId, setOrder writes optionKey, setPicUrl writes optionImage and setScore writes
		 * optionMark.
		 */
		public void setDesc(String desc) { this.optionText = desc; }
		public void setId(String id) { this.optionId = id; }
		public void setOrder(String order) { this.optionKey = order; }
		public void setPicUrl(String picUrl) { this.optionImage = picUrl; }
		public void setScore(String score) { this.optionMark = score; }

		/** whether this option is selected */
		private boolean selected = false;

		/**
		 * Selection starts false for each new option and changes only through setSelected. Nothing
		 * here clears the other options of the same topic, so any single-choice rule is up to the
		 * caller.
		 */
		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Text, image, key and mark are all strings; optionMark is not converted to a number here.
		 */
		private String optionId;
		private String optionText;
		private String optionImage;
		private String optionKey;
		private String optionMark;

		public String getOptionId() {
			return optionId;
		}

		public void setOptionId(String optionId) {
			this.optionId = optionId;
		}

		public String getOptionText() {
			return optionText;
		}

		public void setOptionText(String optionText) {
			this.optionText = optionText;
		}

		public String getOptionImage() {
			return optionImage;
		}

		public void setOptionImage(String optionImage) {
			this.optionImage = optionImage;
		}

		public String getOptionKey() {
			return optionKey;
		}

		public void setOptionKey(String optionKey) {
			this.optionKey = optionKey;
		}

		public String getOptionMark() {
			return optionMark;
		}

		public void setOptionMark(String optionMark) {
			this.optionMark = optionMark;
		}
	}

}
