/*
 * Plain holder for a business partner record: a numeric id, plus code, name, address, city, state,
 * country, phone, status, employee code, pincode, territory, type, email and mobile as strings. It
 * does no validation or formatting and stores values exactly as they are passed to the setters.
 */
package com.jalbetec.group.models;

public class Distributor {
    /**
     * Starts at 0 until setBpId is called.
     */
    private int bpId;
    /**
     * Every String field starts as "" rather than null, so a getter called before its setter
     * returns an empty string that callers can compare or print without a null check; a setter
     * passed null does store null.
     */
    private String bpCode = "";
    private String bpName = "";
    private String bpAddress = "";
    private String bpCity = "";
    private String bpState = "";
    private String bpCountry = "";
    private String bpPhone = "";
    private String bpStatus = "";
    /**
     * Kept only as a code string; the class holds no Employee object.
     */
    private String bpEmpCode = "";
    private String bpPincode = "";
    private String bpTerritory = "";
    /**
     * Type and status are free text; no set of allowed values is enforced here.
     */
    private String bpType = "";
    private String bpEmail = "";
    private String bpMobile = "";

    public int getBpId() {
        return bpId;
    }

    public void setBpId(int bpId) {
        this.bpId = bpId;
    }

    public String getBpCode() {
        return bpCode;
    }

    public void setBpCode(String bpCode) {
        this.bpCode = bpCode;
    }

    public String getBpName() {
        return bpName;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public String getBpAddress() {
        return bpAddress;
    }

    public void setBpAddress(String bpAddress) {
        this.bpAddress = bpAddress;
    }

    public String getBpCity() {
        return bpCity;
    }

    public void setBpCity(String bpCity) {
        this.bpCity = bpCity;
    }

    public String getBpState() {
        return bpState;
    }

    public void setBpState(String bpState) {
        this.bpState = bpState;
    }

    public String getBpCountry() {
        return bpCountry;
    }

    public void setBpCountry(String bpCountry) {
        this.bpCountry = bpCountry;
    }

    public String getBpPhone() {
        return bpPhone;
    }

    public void setBpPhone(String bpPhone) {
        this.bpPhone = bpPhone;
    }

    public String getBpStatus() {
        return bpStatus;
    }

    public void setBpStatus(String bpStatus) {
        this.bpStatus = bpStatus;
    }

    public String getBpEmpCode() {
        return bpEmpCode;
    }

    public void setBpEmpCode(String bpEmpCode) {
        this.bpEmpCode = bpEmpCode;
    }

    public String getBpPincode() {
        return bpPincode;
    }

    public void setBpPincode(String bpPincode) {
        this.bpPincode = bpPincode;
    }

    public String getBpTerritory() {
        return bpTerritory;
    }

    public void setBpTerritory(String bpTerritory) {
        this.bpTerritory = bpTerritory;
    }

    public String getBpType() {
        return bpType;
    }

    public void setBpType(String bpType) {
        this.bpType = bpType;
    }

    public String getBpEmail() {
        return bpEmail;
    }

    public void setBpEmail(String bpEmail) {
        this.bpEmail = bpEmail;
    }

    public String getBpMobile() {
        return bpMobile;
    }

    public void setBpMobile(String bpMobile) {
        this.bpMobile = bpMobile;
    }
}
