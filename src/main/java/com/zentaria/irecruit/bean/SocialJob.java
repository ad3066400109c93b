/*
 * Serializable bean holding eleven job fields, all as strings, with a getter and setter for each.
 * SocialDetails.SocialDetail extends it to add more data.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String; adding a field of a type that is not
 * serializable would make serializing an instance fail at run time.
 */
public class SocialJob implements Serializable
{
    private String JobId;
    private String JobName;
    private String CompanyName;
    /**
     * SalaryNum, WorkYear and PublishDate are text, not numbers or dates, so any comparison of
     * them goes by characters: for example "9".compareTo("10") is positive, putting 9 after 10.
     */
    private String SalaryNum;
    /**
     * SalaryColor sits beside SalaryNum but is independent of it; nothing here links or checks the
     * two.
     */
    private String SalaryColor;
    private String JobSite;
    private String WorkYear;
    private String EduLevel;
    private String PublishDate;
    private String JobIn;
    private String JobMerit;

    public String getSalaryColor()
    {
        return SalaryColor;
    }

    public void setSalaryColor(String salaryColor)
    {
        SalaryColor = salaryColor;
    }

    public String getJobName()
    {
        return JobName;
    }

    public void setJobName(String jobName)
    {
        JobName = jobName;
    }

    public String getSalaryNum()
    {
        return SalaryNum;
    }

    public void setSalaryNum(String salaryNum)
    {
        SalaryNum = salaryNum;
    }

    public String getCompanyName()
    {
        return CompanyName;
    }

    public void setCompanyName(String companyName)
    {
        CompanyName = companyName;
    }

    public String getPublishDate()
    {
        return PublishDate;
    }

    public void setPublishDate(String publishDate)
    {
        PublishDate = publishDate;
    }

    public String getJobMerit()
    {
        return JobMerit;
    }

    public void setJobMerit(String jobMerit)
    {
        JobMerit = jobMerit;
    }

    public String getJobId()
    {
        return JobId;
    }

    public void setJobId(String jobId)
    {
        JobId = jobId;
    }

    public String getJobSite()
    {
        return JobSite;
    }

    public void setJobSite(String jobSite)
    {
        JobSite = jobSite;
    }

    public String getWorkYear()
    {
        return WorkYear;
    }

    public void setWorkYear(String workYear)
    {
        WorkYear = workYear;
    }

    public String getEduLevel()
    {
        return EduLevel;
    }

    public void setEduLevel(String eduLevel)
    {
        EduLevel = eduLevel;
    }

    public String getJobIn()
    {
        return JobIn;
    }

    public void setJobIn(String jobIn)
    {
        JobIn = jobIn;
    }

}
