/*
 * Serializable item entry: code, id and name, unit, type, wheel, line, group, status, box
 * quantity, MRP, a chosen quantity, a total amount, several snake_case classification fields and a
 * selected flag. Values are stored as given, and the class never computes totalAmount from
 * quantity and MRP, so callers must set it. Fields are declared among the accessors, but that
 * order has no effect because each initializer is a constant.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * changing members changes that id for serialized forms.
 */
public class ItemProduct implements Serializable {
    private String itemCode;
    /**
     * Starts as the string "0" rather than null, so a fresh item reads as zero until a total is
     * set.
     */
    private String totalAmount = "0";

    public String getItem_vehicles() {
        return item_vehicles;
    }

    public void setItem_vehicles(String item_vehicles) {
        this.item_vehicles = item_vehicles;
    }

    public String getItem_devision() {
        return item_devision;
    }

    public void setItem_devision(String item_devision) {
        this.item_devision = item_devision;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getControl_code() {
        return control_code;
    }

    public void setControl_code(String control_code) {
        this.control_code = control_code;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    /**
     * These classification fields default to "" while the camelCase String fields default to null,
     * so only the latter need null checks.
     */
    String item_vehicles = "";
    String item_devision = "";
    String category_id = "";
    String control_code = "";
    String item_category = "";
    String division = "";
    String vehicle_brand = "";
    String segment = "";




    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String itemId;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    private String itemUnit;

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    private String itemType;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    private String itemWheel;
    private String itemLine;
    private String itemGroup;
    private String itemStatus;

    public String getItemWheel() {
        return itemWheel;
    }

    public void setItemWheel(String itemWheel) {
        this.itemWheel = itemWheel;
    }

    public String getItemLine() {
        return itemLine;
    }

    public void setItemLine(String itemLine) {
        this.itemLine = itemLine;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    private int itemBoxQty;

    public int getItemBoxQty() {
        return itemBoxQty;
    }

    public void setItemBoxQty(int itemBoxQty) {
        this.itemBoxQty = itemBoxQty;
    }

    /**
     * MRP is text while quantity and box quantity are ints, so any price arithmetic must parse
     * this string first.
     */
    private String itemMrp;

    public String getItemMrp() {
        return itemMrp;
    }

    public void setItemMrp(String itemMrp) {
        this.itemMrp = itemMrp;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    /**
     * Defaults to 0; it is an int here, unlike the String quantity in OrderDetail.
     */
    private int itemQuantity;

    /**
     * Package-private and false by default; isSelected() and setSelected() use the JavaBean
     * boolean naming for it.
     */
    boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
