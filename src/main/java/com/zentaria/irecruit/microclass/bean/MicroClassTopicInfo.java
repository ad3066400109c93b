/*
 * Describes one question: its id, two string flags, the question text, the answer options and the
 * chosen answers. Only toString reads the fields together; it turns the answers into one encoded
 * string.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

public class MicroClassTopicInfo {
    private String topic_id;
    private String is_necessary;
    private String test_type;
    private String subject_desc;
    private List<AnswerOption> options;
    /**
     * Declared as the concrete ArrayList type, so the setter accepts only an ArrayList and not any
     * other List.
     */
    private ArrayList<String> answer;

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getIs_necessary() {
        return is_necessary;
    }

    public void setIs_necessary(String is_necessary) {
        this.is_necessary = is_necessary;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getSubject_desc() {
        return subject_desc;
    }

    public void setSubject_desc(String subject_desc) {
        this.subject_desc = subject_desc;
    }

    public List<AnswerOption> getOptions() {
        return options;
    }

    public void setOptions(List<AnswerOption> options) {
        this.options = options;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    /**
     * Writes one "topic_id:answer;" entry for each answer, in list order, and leaves out the
     * options. For example, id "7" with answers A and C gives "7:A;7:C;", and an empty list gives
     * "". The answer list must be set first, or size() throws a NullPointerException.
     */
    @Override
    public String toString() {
        StringBuffer myBuffer=new StringBuffer();
        for (int i = 0; i < answer.size(); i++) {
            myBuffer.append(topic_id);
            myBuffer.append(":");
            myBuffer.append(answer.get(i));
            myBuffer.append(";");
        }
        return myBuffer.toString();
    }
}
