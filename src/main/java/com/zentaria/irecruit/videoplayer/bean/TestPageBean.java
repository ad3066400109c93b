/*
 * Holds a test paper: status strings, the course name, a survey id, a time string and a list of
 * ListBeanX questions, each carrying its own ListBean option list. The survey id is a string at
 * paper level but an int on each question, so matching the two needs a conversion. Only the option
 * getters getOptionIds and getOptionLabel map null to an empty string; every other getter returns
 * its field as stored.
 */
package com.zentaria.irecruit.videoplayer.bean;

import java.io.Serializable;
import java.util.List;

public class TestPageBean implements Serializable {
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBeanX> List;
    private String CourseName;
    private String SurveyId;
    /**
     * Time is kept as a string; nothing in this class converts it to a number.
     */
    private String Time;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }


    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> list) {
        List = list;
    }



    /**
     * One question. QstType, IsRequired and CorrectScore are ints, so an unset value reads as 0
     * rather than null.
     */
    public static class ListBeanX implements Serializable {
        private int QstId;
        private int SurveyId;
        private String QstContent;
        private int QstType;
        private int IsRequired;
        /**
         * CorrectAnswer is a string while OptionId is an int, so comparing an answer with an
         * option id needs a conversion.
         */
        private String CorrectAnswer;
        private int CorrectScore;
        private String ImageUrl;
        /**
         * Options for this question; null until setList is called.
         */
        private List<ListBean> List;
        /**
         * Starts false for each new question object and changes only through setSelect; no other
         * method in this class reads or writes it.
         */
        private boolean isSelect = false;
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }


        public int getQstId() {
            return QstId;
        }

        public void setQstId(int qstId) {
            QstId = qstId;
        }

        public int getSurveyId() {
            return SurveyId;
        }

        public void setSurveyId(int surveyId) {
            SurveyId = surveyId;
        }

        public String getQstContent() {
            return QstContent;
        }

        public void setQstContent(String qstContent) {
            QstContent = qstContent;
        }

        public int getQstType() {
            return QstType;
        }

        public void setQstType(int qstType) {
            QstType = qstType;
        }

        public int getIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(int isRequired) {
            IsRequired = isRequired;
        }

        public String getCorrectAnswer() {
            return CorrectAnswer;
        }

        public void setCorrectAnswer(String correctAnswer) {
            CorrectAnswer = correctAnswer;
        }

        public int getCorrectScore() {
            return CorrectScore;
        }

        public void setCorrectScore(int correctScore) {
            CorrectScore = correctScore;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }



        /**
         * One answer option of a question; OptionId is an int, while OptionOrder and OptionLabel
         * are text.
         */
        public static class ListBean implements Serializable {
            private int OptionId;
            private String OptionName;
            private String OptionOrder;
            private String ImageUrl;
            private String OptionLabel;
            /**
             * getOptionIds turns null into an empty string, so an unset value reads the same as an
             * empty one.
             */
            private String  optionIds;  //多选

            public String getOptionIds() {
                return optionIds == null? "" : optionIds;
            }

            public void setOptionIds(String optionIds) {
                this.optionIds = optionIds;
            }

            /**
             * Null becomes "", so a caller cannot tell an unset label from an empty one.
             */
            public String getOptionLabel() {
                return OptionLabel == null ? "" : OptionLabel;
            }

            public void setOptionLabel(String optionLabel) {
                OptionLabel = optionLabel;
            }


            public int getOptionId() {
                return OptionId;
            }

            public void setOptionId(int optionId) {
                OptionId = optionId;
            }

            public String getOptionName() {
                return OptionName;
            }

            public void setOptionName(String optionName) {
                OptionName = optionName;
            }

            public String getOptionOrder() {
                return OptionOrder;
            }

            public void setOptionOrder(String optionOrder) {
                OptionOrder = optionOrder;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }
        }
    }
}
