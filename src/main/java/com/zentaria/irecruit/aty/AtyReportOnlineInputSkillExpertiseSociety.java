package com.zentaria.irecruit.aty;

/**
 * The skills step of the social-hire entry report; it goes on to the social-hire relatives page.
 */
public class AtyReportOnlineInputSkillExpertiseSociety extends AtyReportOnlineInputSkillExpertise {

    @Override
    protected Class<?> nextStep() {
        return AtyReportOnlineInputGroupRelativesSociety.class;
    }
}
