/*
 * Holds one customer's contact, address, classification and location data as a Serializable bean.
 * Every String field starts as an empty string and both coordinates start at 0, so a freshly built
 * Customer returns no nulls until a setter stores one.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class Customer implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read back after class changes that
     * Java serialization treats as compatible; changing the value makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Initialized to "" rather than null, so callers can call String methods on these getters'
     * results for a new instance.
     */
    private String custCode = "";
    private String custId = "";
    private String custName = "";
    private String custPerson = "";
    private String custMobile = "";
    private String custPhone = "";
    private String custEmail = "";
    private String custEmpCode = "";
    private String custTypeId = "";
    private String custAddress = "";
    private String custArea = "";
    private String custCity = "";
    private String custState = "";
    private String custZone = "";
    private String custPincode = "";
    private String custStatus = "";
    private String custTerritory = "";
    /**
     * Coordinates default to 0, which cannot be told apart from a real point at latitude 0,
     * longitude 0; nothing in this class records whether a location has been set.
     */
    private double cust_lat = 0;
    private double cust_lng = 0;
    /**
     * A text value stored beside the coordinates; like the other strings, it starts empty.
     */
    private String cust_lat_add = "";

    public Customer() {
    }

    public String getCustCode() {
        return custCode;
    }

    /**
     * Setters store the argument as given, with no trimming or null check, so passing null
     * replaces the empty default and a later getter returns null.
     */
    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPerson() {
        return custPerson;
    }

    public void setCustPerson(String custPerson) {
        this.custPerson = custPerson;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getCustEmail() {
        return custEmail;
    }

    public void setCustEmail(String custEmail) {
        this.custEmail = custEmail;
    }

    public String getCustEmpCode() {
        return custEmpCode;
    }

    public void setCustEmpCode(String custEmpCode) {
        this.custEmpCode = custEmpCode;
    }

    public String getCustTypeId() {
        return custTypeId;
    }

    public void setCustTypeId(String custTypeId) {
        this.custTypeId = custTypeId;
    }

    public String getCustAddress() {
        return custAddress;
    }

    public void setCustAddress(String custAddress) {
        this.custAddress = custAddress;
    }

    public String getCustArea() {
        return custArea;
    }

    public void setCustArea(String custArea) {
        this.custArea = custArea;
    }

    public String getCustCity() {
        return custCity;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public String getCustState() {
        return custState;
    }

    public void setCustState(String custState) {
        this.custState = custState;
    }

    public String getCustZone() {
        return custZone;
    }

    public void setCustZone(String custZone) {
        this.custZone = custZone;
    }

    public String getCustPincode() {
        return custPincode;
    }

    public void setCustPincode(String custPincode) {
        this.custPincode = custPincode;
    }

    public String getCustStatus() {
        return custStatus;
    }

    public void setCustStatus(String custStatus) {
        this.custStatus = custStatus;
    }

    public String getCustTerritory() {
        return custTerritory;
    }

    public void setCustTerritory(String custTerritory) {
        this.custTerritory = custTerritory;
    }

    /**
     * Getter and setter names keep the underscore form of these fields, unlike the camel-case
     * custXxx accessors.
     */
    public double getCust_lat() {
        return cust_lat;
    }

    public void setCust_lat(double cust_lat) {
        this.cust_lat = cust_lat;
    }

    public double getCust_lng() {
        return cust_lng;
    }

    public void setCust_lng(double cust_lng) {
        this.cust_lng = cust_lng;
    }

    public String getCust_lat_add() {
        return cust_lat_add;
    }

    public void setCust_lat_add(String cust_lat_add) {
        this.cust_lat_add = cust_lat_add;
    }
}
