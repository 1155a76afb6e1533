/*
 * Holds one record of customer, invoice, transport and plant details, with a getter and setter per
 * field. Every field is text except the int rowid. No field is parsed or checked, so dates and
 * counts keep whatever format they were set with, and unset fields read as null (rowid as 0).
 */
package com.jalbetec.group.models;

public class MaterialRBean {
    /**
     * Defaults to 0 until setRowid is called, so 0 cannot tell an unset row from one given that
     * number.
     */
    private int rowid;
    private String customer_name;
    private String customer_code;
    private String contact_person;
    private String phone_no;
    private String invoice_no;
    /**
     * Invoice and LR dates are strings. Comparing or sorting them needs parsing by the caller,
     * since string order matches date order only for formats that start with the year.
     */
    private String invoice_date;
    private String lr_no;
    private String lr_date;
    private String transp_name;
    /**
     * A box count kept as text, so an empty string or a non-number passes through unchecked.
     */
    private String no_of_box;
    private String plant_name;

    public MaterialRBean() {
    }

    public int getRowid() {
        return rowid;
    }

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getLr_no() {
        return lr_no;
    }

    public void setLr_no(String lr_no) {
        this.lr_no = lr_no;
    }

    public String getLr_date() {
        return lr_date;
    }

    public void setLr_date(String lr_date) {
        this.lr_date = lr_date;
    }

    public String getTransp_name() {
        return transp_name;
    }

    public void setTransp_name(String transp_name) {
        this.transp_name = transp_name;
    }

    public String getNo_of_box() {
        return no_of_box;
    }

    public void setNo_of_box(String no_of_box) {
        this.no_of_box = no_of_box;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public void setPlant_name(String plant_name) {
        this.plant_name = plant_name;
    }
}
