/*
 * Holds a district code, a district name and a state name, all null until set. Only district_name
 * has a getter, so the code and the state name can be stored but not read back here.
 */
package com.jalbetec.group.models;

public class DistrictBean {
    private String district_code;
    private String district_name;
    private String state_name;

    public DistrictBean() {
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
