/*
 * A mutable pair of a numeric right id and its name; rightId is 0 and rightName is null until set.
 */
package com.jalbetec.group.models;

public class EmpRight {
    private int rightId;
    private String rightName;

    public EmpRight() {
    }

    public int getRightId() {
        return rightId;
    }

    public void setRightId(int rightId) {
        this.rightId = rightId;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }
}
