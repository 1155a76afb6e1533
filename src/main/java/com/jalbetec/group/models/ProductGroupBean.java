/*
 * Holds one product group's id and name as strings, set through setters, with no further logic.
 */
package com.jalbetec.group.models;

public class ProductGroupBean {
    private String group_id;
    private String group_name;

    public ProductGroupBean() {
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
