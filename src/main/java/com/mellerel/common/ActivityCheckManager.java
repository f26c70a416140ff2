/*
 * Plain mutable holder of int values for activity lifecycle callbacks, permission results, three
 * role report types and an entry value, exposed only through getters and setters. All start at 0,
 * and nothing here changes them except the setters, which accept any int without checks, so their
 * meaning as counts or flags is set by callers.
 */
package com.mellerel.common;

/**
 * 方法接入检测bean
 */
public class ActivityCheckManager {
    /**
     * The ten activity_ fields share names with ActivityManage callbacks; activity_destroy and the
     * save and restore instance-state callbacks have no field here.
     */
    private int activity_creat = 0;
    private int activity_start = 0;
    private int activity_restart = 0;
    private int activity_resume = 0;
    private int activity_pause = 0;
    private int activity_stop = 0;
    private int activity_Result = 0;
    private int activity_newIntent = 0;
    private int activity_configurationChanged = 0;
    private int activity_RequestPermissionsResult = 0;
    /**
     * The same three role report types are tracked as booleans in CheckMasterBean, whose check()
     * reports each one that is still false.
     */
    private int role_type_createrole = 0;
    private int role_type_levelup = 0;
    private int role_type_enterserver = 0;
    /**
     * canEnter starts at 0 like the others, and no method here derives it from the other values.
     */
    private int canEnter = 0;

    public int getActivity_creat() {
        return activity_creat;
    }

    public void setActivity_creat(int activity_creat) {
        this.activity_creat = activity_creat;
    }

    public int getActivity_start() {
        return activity_start;
    }

    public void setActivity_start(int activity_start) {
        this.activity_start = activity_start;
    }

    public int getActivity_restart() {
        return activity_restart;
    }

    public void setActivity_restart(int activity_restart) {
        this.activity_restart = activity_restart;
    }

    public int getActivity_resume() {
        return activity_resume;
    }

    public void setActivity_resume(int activity_resume) {
        this.activity_resume = activity_resume;
    }

    public int getActivity_pause() {
        return activity_pause;
    }

    public void setActivity_pause(int activity_pause) {
        this.activity_pause = activity_pause;
    }

    public int getActivity_stop() {
        return activity_stop;
    }

    public void setActivity_stop(int activity_stop) {
        this.activity_stop = activity_stop;
    }

    public int getActivity_Result() {
        return activity_Result;
    }

    public void setActivity_Result(int activity_Result) {
        this.activity_Result = activity_Result;
    }

    public int getActivity_newIntent() {
        return activity_newIntent;
    }

    public void setActivity_newIntent(int activity_newIntent) {
        this.activity_newIntent = activity_newIntent;
    }

    public int getActivity_configurationChanged() {
        return activity_configurationChanged;
    }

    public void setActivity_configurationChanged(int activity_configurationChanged) {
        this.activity_configurationChanged = activity_configurationChanged;
    }

    public int getActivity_RequestPermissionsResult() {
        return activity_RequestPermissionsResult;
    }

    public void setActivity_RequestPermissionsResult(int activity_RequestPermissionsResult) {
        this.activity_RequestPermissionsResult = activity_RequestPermissionsResult;
    }

    public int getRole_type_createrole() {
        return role_type_createrole;
    }

    public void setRole_type_createrole(int role_type_createrole) {
        this.role_type_createrole = role_type_createrole;
    }

    public int getRole_type_levelup() {
        return role_type_levelup;
    }

    public void setRole_type_levelup(int role_type_levelup) {
        this.role_type_levelup = role_type_levelup;
    }

    public int getRole_type_enterserver() {
        return role_type_enterserver;
    }

    public void setRole_type_enterserver(int role_type_enterserver) {
        this.role_type_enterserver = role_type_enterserver;
    }

    public int getCanEnter() {
        return canEnter;
    }

    public void setCanEnter(int canEnter) {
        this.canEnter = canEnter;
    }
}
