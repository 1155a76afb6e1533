/*
 * An immutable pair of a type label and its id, both fixed by the constructor.
 */
package com.jalbetec.group.models;

public class CustomerType {
    private String type;
    private String id;

    public CustomerType(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
