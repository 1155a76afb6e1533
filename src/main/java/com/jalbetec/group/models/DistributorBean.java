/*
 * Holds one distributor record in snake_case fields: code and name, area, state and zone, four
 * address lines, and phone, pincode, email, mobile and bp_c_person. It is a Serializable mutable
 * bean built empty, and every field is a String that stays null until its setter runs.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class DistributorBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the fields.
     */
    private static final long serialVersionUID = 1L;
    private String bp_code;
    private String bp_name;
    /**
     * Area, state and zone each store both an id and a name, but only the names have getters
     * (getArea_name, getState, getZone); the ids can be set here and not read back.
     */
    private String area_id;
    private String area_name;
    private String state_id;
    private String state;
    private String zone_id;
    private String zone;
    /**
     * The address is split over four separate strings, so joining them for display is up to the
     * reader, and any line may be null.
     */
    private String bp_add1;
    private String bp_add2;
    private String bp_add3;
    private String bp_add4;
    private String bp_phone;
    private String bp_pincode;
    private String bp_email;
    private String bp_mobile;
    private String bp_c_person;

    public DistributorBean() {
    }

    public String getBp_code() {
        return bp_code;
    }

    public void setBp_code(String bp_code) {
        this.bp_code = bp_code;
    }

    public String getBp_name() {
        return bp_name;
    }

    public void setBp_name(String bp_name) {
        this.bp_name = bp_name;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getBp_add1() {
        return bp_add1;
    }

    public void setBp_add1(String bp_add1) {
        this.bp_add1 = bp_add1;
    }

    public String getBp_add2() {
        return bp_add2;
    }

    public void setBp_add2(String bp_add2) {
        this.bp_add2 = bp_add2;
    }

    public String getBp_add3() {
        return bp_add3;
    }

    public void setBp_add3(String bp_add3) {
        this.bp_add3 = bp_add3;
    }

    public String getBp_add4() {
        return bp_add4;
    }

    public void setBp_add4(String bp_add4) {
        this.bp_add4 = bp_add4;
    }

    public String getBp_phone() {
        return bp_phone;
    }

    public void setBp_phone(String bp_phone) {
        this.bp_phone = bp_phone;
    }

    public String getBp_pincode() {
        return bp_pincode;
    }

    /**
     * The pincode is a String, so leading zeros are kept as given.
     */
    public void setBp_pincode(String bp_pincode) {
        this.bp_pincode = bp_pincode;
    }

    public String getBp_email() {
        return bp_email;
    }

    public void setBp_email(String bp_email) {
        this.bp_email = bp_email;
    }

    public String getBp_mobile() {
        return bp_mobile;
    }

    /**
     * Mobile and phone are separate fields, and neither has a format check.
     */
    public void setBp_mobile(String bp_mobile) {
        this.bp_mobile = bp_mobile;
    }

    public String getBp_c_person() {
        return bp_c_person;
    }

    public void setBp_c_person(String bp_c_person) {
        this.bp_c_person = bp_c_person;
    }
}
