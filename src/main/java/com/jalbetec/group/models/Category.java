/*
 * Holds a display name and an optional id, both fixed at construction since there are no setters.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class Category implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String id;

    /**
     * Leaves id null.
     */
    public Category(String name) {
        this.name = name;
    }

    public Category(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
