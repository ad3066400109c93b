package com.yc.video.config;

import java.util.List;

/** Stand-in for the unserved YCVideoPlayer: one courseware video with its clarity and check times. */
public class VideoInfoBean {

    private final String title;
    private final String coursewareId;
    private final String grade;
    private final String p;
    private final String videoUrl;
    private final List<String> timeList;
    private String coursewareType;
    private int fastForward;

    public VideoInfoBean(String title, String coursewareId, String grade, String p, String videoUrl,
                         List<String> timeList) {
        this.title = title;
        this.coursewareId = coursewareId;
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
        this.timeList = timeList;
    }

    public String getTitle() {
        return title;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public String getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(String coursewareType) {
        this.coursewareType = coursewareType;
    }

    public int getFastForward() {
        return fastForward;
    }

    public void setFastForward(int fastForward) {
        this.fastForward = fastForward;
    }
}
