/*
 * Pairs a product class id with its name. The constructor takes the id first and the name second,
 * and both can be replaced later through setters.
 */
package com.jalbetec.group.models;

public class ProductClass {
    private String prodClassId;
    private String prodClass;

    public ProductClass(String prodClassId, String prodclass) {
        this.prodClass = prodclass;
        this.prodClassId = prodClassId;
    }

    public String getProdClassId() {
        return prodClassId;
    }

    public void setProdClassId(String prodClassId) {
        this.prodClassId = prodClassId;
    }

    public String getProdClass() {
        return prodClass;
    }

    public void setProdClass(String prodClass) {
        this.prodClass = prodClass;
    }

}
