/*
 * Carries a list of job postings. Each posting has an icon, title, company, salary, city,
 * education, publish time, and a link type and target. The field shares its name with the class,
 * and the list stays null until setJobs assigns it.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class Jobs extends CommonResult {
    /**
     * Written with the full type name, which refers to the inner Job class below.
     */
    private List<com.zentaria.irecruit.bean.Jobs.Job> Jobs;

    public List<com.zentaria.irecruit.bean.Jobs.Job> getJobs() {
        return Jobs;
    }

    public void setJobs(List<com.zentaria.irecruit.bean.Jobs.Job> jobs) {
        this.Jobs = jobs;
    }

    /**
     * An inner class, not a static one: creating a Job needs an enclosing Jobs instance, as in
     * jobs.new Job(), and each Job keeps a reference to that instance.
     */
    public class Job implements Serializable {
        private String Icon;
        private String Title;
        private String Company;
        /**
         * Salary is text, not a number, so it is shown or compared as given; turning it into a
         * figure would need parsing.
         */
        private String Salary;
        private String City;
        private String Edu;
        private String PublishTime;
        private String LinkType;
        private String LinkTo;
        private String Id;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            this.Icon = icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            this.Company = company;
        }

        public String getSalary() {
            return Salary;
        }

        public void setSalary(String salary) {
            this.Salary = salary;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            this.City = city;
        }

        public String getEdu() {
            return Edu;
        }

        public void setEdu(String edu) {
            this.Edu = edu;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String publishTime) {
            this.PublishTime = publishTime;
        }

        public String getLinkType() {
            return LinkType;
        }

        public void setLinkType(String linkType) {
            this.LinkType = linkType;
        }

        public String getLinkTo() {
            return LinkTo;
        }

        public void setLinkTo(String linkTo) {
            this.LinkTo = linkTo;
        }

        public void setId(String id) {
            this.Id = id;
        }
    }
}
