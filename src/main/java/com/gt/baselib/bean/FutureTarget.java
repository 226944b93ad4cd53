/*
 * Serializable, mutable holder of a user's future target, read and written through plain getters
 * and setters with no checks. Nothing is validated: end dates, lists and strings are stored
 * exactly as given. Callers must parse any numbers themselves, since credit and progress are text.
 */
package com.gt.baselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's "future me" target: the goals, the end date (epoch ms), photos and, for a training
 * team member, the team badge, job, credit and progress.
 */
public class FutureTarget implements Serializable {
    /**
     * Epoch milliseconds per the class comment; 0 until set.
     */
    private long endDate;
    private String liveFutureTarget;
    private String workFutureTarget;
    private String description;
    /**
     * The setter stores the caller's list reference, not a copy, so later changes to that list
     * show up here.
     */
    private List<String> photoList;
    /**
     * Stored as an int, not a boolean, so callers compare it with a number. An unset value reads
     * 0.
     */
    private int isTrainMember;
    private String badgeUrl;
    private String job;
    /**
     * credit and progress are strings, so any total or percentage must be parsed by the reader.
     */
    private String credit;
    private String progress;

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getLiveFutureTarget() {
        return liveFutureTarget;
    }

    public void setLiveFutureTarget(String liveFutureTarget) {
        this.liveFutureTarget = liveFutureTarget;
    }

    public String getWorkFutureTarget() {
        return workFutureTarget;
    }

    public void setWorkFutureTarget(String workFutureTarget) {
        this.workFutureTarget = workFutureTarget;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public int getIsTrainMember() {
        return isTrainMember;
    }

    public void setIsTrainMember(int isTrainMember) {
        this.isTrainMember = isTrainMember;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
