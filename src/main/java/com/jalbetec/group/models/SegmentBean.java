/*
 * Holds one segment as a code and its name, both strings, with plain getters and setters and no
 * logic; both read null until set.
 */
package com.jalbetec.group.models;

public class SegmentBean {
    private String segment_code;
    private String segment;

    public SegmentBean() {
    }

    public String getSegment_code() {
        return segment_code;
    }

    public void setSegment_code(String segment_code) {
        this.segment_code = segment_code;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }
}
