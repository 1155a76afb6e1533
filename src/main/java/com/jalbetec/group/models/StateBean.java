/*
 * Holds a state's id and its name.
 */
package com.jalbetec.group.models;

public class StateBean {
    private String state_id;
    private String state;

    public StateBean() {
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns only the name, so views that render items through toString, such as ArrayAdapter,
     * show just that; it is null before setState is called.
     */
    @Override
    public String toString() {
        return state;
    }
}
