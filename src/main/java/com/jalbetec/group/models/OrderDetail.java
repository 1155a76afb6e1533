/*
 * One line of an order: line and order ids, item code, name, unit, quantity, type, wheel, line,
 * group, status, box quantity, MRP, line total, and the same snake_case classification fields as
 * ItemProduct plus item_id. It only stores values: nothing here computes the line total from
 * quantity and MRP, and no field is checked. Unlike ItemProduct it is not Serializable and keeps
 * quantity as a String.
 */
package com.jalbetec.group.models;

public class OrderDetail {
    /**
     * Line id and parent order id are strings, null until set; a line is tied to its order only
     * through the orderId that callers set.
     */
    private String orderDetailId;
    private String orderId;
    private String itemCode;
    private String itemName;
    private String itemUnit;
    /**
     * Starts as "0", so an unset quantity reads as zero text; callers must parse it before any
     * arithmetic.
     */
    private String itemQuantity ="0";
    private String itemType;
    private String itemWheel;
    private String itemLine;
    private String itemGroup;
    private String itemStatus;
    /**
     * Box quantity is an int defaulting to 0, while MRP and line total are strings.
     */
    private int itemBoxQty;
    private String itemMrp;
    /**
     * Has no default, so it stays null until setItemTotalAmount is called, unlike
     * ItemProduct.totalAmount, which starts at "0".
     */
    private String itemTotalAmount;
    /**
     * These package-private snake_case fields all start as "", so their getters return null only
     * after a setter stores null.
     */
    String item_id ="";
    String item_vehicles = "";
    String item_devision = "";
    String category_id = "";
    String control_code = "";
    String item_category = "";
    String division = "";
    String vehicle_brand = "";
    String segment = "";

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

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

    public String getItemTotalAmount() {
        return itemTotalAmount;
    }

    public void setItemTotalAmount(String itemTotalAmount) {
        this.itemTotalAmount = itemTotalAmount;
    }


    /**
     * Leaves every field at its declared default: quantity and the snake_case group non-null, box
     * quantity 0, the other strings null.
     */
    public OrderDetail() {
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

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

    public int getItemBoxQty() {
        return itemBoxQty;
    }

    public void setItemBoxQty(int itemBoxQty) {
        this.itemBoxQty = itemBoxQty;
    }

    public String getItemMrp() {
        return itemMrp;
    }

    public void setItemMrp(String itemMrp) {
        this.itemMrp = itemMrp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }
}
