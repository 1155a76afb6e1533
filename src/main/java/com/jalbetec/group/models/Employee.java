/*
 * Holds one employee's profile: id, code and photo, supervisor code, dates, zone and department
 * codes and names, level, designation, city, state, contacts, a coordinate pair, registration and
 * login fields, an enable flag, a location interval and a list of EmpRight entries. Every String
 * starts as "" and every number has a default, so a fresh instance returns no null from any getter
 * until a setter stores one. The class only stores values and does no validation, date parsing or
 * lookup of related records.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class Employee {
    /**
     * 0 until set, so this class alone cannot tell an unset id from a real id of 0.
     */
    private int empId = 0;
    private String empCode = "";
    private String empPhoto = "";
    /**
     * Defaults to 10 until setLocationInterval replaces it; the class attaches no unit and applies
     * no bounds.
     */
    private int locationInterval = 10;
    /**
     * Supervisor reference kept only as a code string, empty when none has been set.
     */
    private String empSupCode = "";

    public int getLocationInterval() {
        return locationInterval;
    }

    public void setLocationInterval(int locationInterval) {
        this.locationInterval = locationInterval;
    }

    private String empName = "";
    /**
     * Join, leave and birth dates are strings with no format enforced here; an empty leave date is
     * simply the default.
     */
    private String empJoinDate = "";
    private String empLeaveDate = "";
    private String empZoneCode = "";
    private String empZoneName = "";
    private String empDepCode = "";
    private String empDepName = "";
    private String empLevel = "";
    private String empDesignation = "";
    private String empCity = "";
    private String empState = "";
    private String empMobile = "";
    private String empEmail = "";
    private String empDob = "";
    /**
     * Latitude and longitude both default to 0.0, so these fields alone cannot distinguish an
     * unset position from the point 0,0.
     */
    private double empLat = 0;
    private double empLng = 0;
    private String empRegid = "";
    private String empLoginType = "";
    /**
     * Enable state is text, not a boolean, so callers compare it as a string.
     */
    private String empIsEnable = "";
    /**
     * Starts empty and non-null; getEmpRightList returns this same list, so additions through it
     * change the employee, while setEmpRightList swaps in the caller's list and can store null.
     */
    private ArrayList<EmpRight> empRightList = new ArrayList<>();

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpPhoto() {
        return empPhoto;
    }

    public void setEmpPhoto(String empPhoto) {
        this.empPhoto = empPhoto;
    }

    public String getEmpSupCode() {
        return empSupCode;
    }

    public void setEmpSupCode(String empSupCode) {
        this.empSupCode = empSupCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpJoinDate() {
        return empJoinDate;
    }

    public void setEmpJoinDate(String empJoinDate) {
        this.empJoinDate = empJoinDate;
    }

    public String getEmpLeaveDate() {
        return empLeaveDate;
    }

    public void setEmpLeaveDate(String empLeaveDate) {
        this.empLeaveDate = empLeaveDate;
    }

    public String getEmpZoneCode() {
        return empZoneCode;
    }

    public void setEmpZoneCode(String empZoneCode) {
        this.empZoneCode = empZoneCode;
    }

    public String getEmpZoneName() {
        return empZoneName;
    }

    public void setEmpZoneName(String empZoneName) {
        this.empZoneName = empZoneName;
    }

    public String getEmpDepCode() {
        return empDepCode;
    }

    public void setEmpDepCode(String empDepCode) {
        this.empDepCode = empDepCode;
    }

    public String getEmpDepName() {
        return empDepName;
    }

    public void setEmpDepName(String empDepName) {
        this.empDepName = empDepName;
    }

    public String getEmpLevel() {
        return empLevel;
    }

    public void setEmpLevel(String empLevel) {
        this.empLevel = empLevel;
    }

    public String getEmpDesignation() {
        return empDesignation;
    }

    public void setEmpDesignation(String empDesignation) {
        this.empDesignation = empDesignation;
    }

    public String getEmpCity() {
        return empCity;
    }

    public void setEmpCity(String empCity) {
        this.empCity = empCity;
    }

    public String getEmpState() {
        return empState;
    }

    public void setEmpState(String empState) {
        this.empState = empState;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public void setEmpMobile(String empMobile) {
        this.empMobile = empMobile;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    public String getEmpDob() {
        return empDob;
    }

    public void setEmpDob(String empDob) {
        this.empDob = empDob;
    }

    public double getEmpLat() {
        return empLat;
    }

    public void setEmpLat(double empLat) {
        this.empLat = empLat;
    }

    public double getEmpLng() {
        return empLng;
    }

    public void setEmpLng(double empLng) {
        this.empLng = empLng;
    }

    public String getEmpRegid() {
        return empRegid;
    }

    public void setEmpRegid(String empRegid) {
        this.empRegid = empRegid;
    }

    public String getEmpLoginType() {
        return empLoginType;
    }

    public void setEmpLoginType(String empLoginType) {
        this.empLoginType = empLoginType;
    }

    public String getEmpIsEnable() {
        return empIsEnable;
    }

    public void setEmpIsEnable(String empIsEnable) {
        this.empIsEnable = empIsEnable;
    }

    public ArrayList<EmpRight> getEmpRightList() {
        return empRightList;
    }

    public void setEmpRightList(ArrayList<EmpRight> empRightList) {
        this.empRightList = empRightList;
    }

}
