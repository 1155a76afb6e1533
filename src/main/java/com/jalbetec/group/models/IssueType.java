/*
 * Pairs an issue type id with its label; both are strings in package-private fields and stay null
 * until set.
 */
package com.jalbetec.group.models;

public class IssueType {
    String issue_type_id;
    String issue_type;

    public IssueType() {

    }

    public String getIssue_type() {
        return issue_type;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public String getIssue_type_id() {
        return issue_type_id;
    }

    public void setIssue_type_id(String issue_type_id) {
        this.issue_type_id = issue_type_id;
    }
}
