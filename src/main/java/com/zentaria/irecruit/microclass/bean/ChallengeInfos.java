/*
 * Holds challenge rows in a list that starts empty; getChallengeDetails hands out that live list.
 * Each ChallengeDetail field has alias getters, and bookPages also has an alias setter, so code
 * written against course-style or file-style names reads the same stored strings.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetMyChallenge: the books I took a challenge on.
 */
public class ChallengeInfos extends CommonResult {
    private List<ChallengeDetail> challengeDetails = new ArrayList<ChallengeDetail>();
    public List<ChallengeDetail> getChallengeDetails() {
        return challengeDetails;
    }

    /**
     * ChallengeDetail is a non-static inner class, so each row keeps a reference to its enclosing
     * ChallengeInfos and needs one to be created.
     */
    public class ChallengeDetail {
        private String bookId;
        public String getBookId() {
            return bookId;
        }
        /**
         * getCourseId and getFileId return bookId unchanged, so all three ids are always equal for
         * a row.
         */
        public String getCourseId() {
            return bookId;
        }
        public String getFileId() {
            return bookId;
        }
        public void setBookId(String bookId) {
            this.bookId = bookId;
        }
        private String bookPic;
        public String getBookPic() {
            return bookPic;
        }
        public String getCoverUrl() {
            return bookPic;
        }
        public void setBookPic(String bookPic) {
            this.bookPic = bookPic;
        }
        private String title;
        public String getTitle() {
            return title;
        }
        public String getName() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        private String author;
        public String getAuthor() {
            return author;
        }
        public void setAuthor(String author) {
            this.author = author;
        }
        /**
         * Score, time, rate and page count are all strings. Any arithmetic or formatting has to
         * parse them first and handle null.
         */
        private String lastScore;
        public String getLastScore() {
            return lastScore;
        }
        public String getCredit() {
            return lastScore;
        }
        public void setLastScore(String lastScore) {
            this.lastScore = lastScore;
        }
        private String gameTime;
        public String getGameTime() {
            return gameTime;
        }
        public String getTime() {
            return gameTime;
        }
        public void setGameTime(String gameTime) {
            this.gameTime = gameTime;
        }
        private String topicRate;
        public String getTopicRate() {
            return topicRate;
        }
        public String getAccuracy() {
            return topicRate;
        }
        public void setTopicRate(String topicRate) {
            this.topicRate = topicRate;
        }
        private String bookPages;
        public String getBookPages() {
            return bookPages;
        }
        public String getPageCount() {
            return bookPages;
        }
        public void setBookPages(String bookPages) {
            this.bookPages = bookPages;
        }
        /**
         * setBookPage and setBookPages fill one field, so whichever runs last wins.
         */
        public void setBookPage(String bookPages) {
            this.bookPages = bookPages;
        }
        private String bookName;
        public String getBookName() {
            return bookName;
        }
        /**
         * getCourseName returns bookName, not title; the alias for title is getName.
         */
        public String getCourseName() {
            return bookName;
        }
        public void setBookName(String bookName) {
            this.bookName = bookName;
        }
    }
}
