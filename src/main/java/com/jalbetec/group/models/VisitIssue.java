/*
 * Carries one issue record as twelve strings: id, date, type id and name, subject, details, image,
 * status, completion flag, and the closing date, closer and notes. It is Parcelable so it can pass
 * in an Intent or Bundle. writeToParcel writes the twelve fields in declaration order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must stay identical. Unset fields travel as null, because Parcel.writeString and
 * readString carry null.
 */
package com.jalbetec.group.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitIssue implements Parcelable {
    private String issue_id;
    private String date;
    private String issue_type_id;
    private String issue_type;
    private String issue_subject;
    private String issue_details;
    private String issue_image;
    private String issue_status;
    /**
     * is_completed is a string like every field here, so any test of it is a string comparison,
     * and this class gives no value a meaning.
     */
    private String is_completed;
    private String issue_closed_date;
    private String issue_closed_by;
    private String issue_closed_details;

    public VisitIssue() {
    }

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIssue_type_id() {
        return issue_type_id;
    }

    public void setIssue_type_id(String issue_type_id) {
        this.issue_type_id = issue_type_id;
    }

    public String getIssue_type() {
        return issue_type;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public String getIssue_subject() {
        return issue_subject;
    }

    public void setIssue_subject(String issue_subject) {
        this.issue_subject = issue_subject;
    }

    public String getIssue_details() {
        return issue_details;
    }

    public void setIssue_details(String issue_details) {
        this.issue_details = issue_details;
    }

    public String getIssue_image() {
        return issue_image;
    }

    public void setIssue_image(String issue_image) {
        this.issue_image = issue_image;
    }

    public String getIssue_status() {
        return issue_status;
    }

    public void setIssue_status(String issue_status) {
        this.issue_status = issue_status;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }

    public String getIssue_closed_date() {
        return issue_closed_date;
    }

    public void setIssue_closed_date(String issue_closed_date) {
        this.issue_closed_date = issue_closed_date;
    }

    public String getIssue_closed_by() {
        return issue_closed_by;
    }

    public void setIssue_closed_by(String issue_closed_by) {
        this.issue_closed_by = issue_closed_by;
    }

    public String getIssue_closed_details() {
        return issue_closed_details;
    }

    public void setIssue_closed_details(String issue_closed_details) {
        this.issue_closed_details = issue_closed_details;
    }

    /**
     * Reads strictly in write order. A field added, removed or moved in only one of this and
     * writeToParcel shifts every later value; dropping date here, for example, would put the type
     * id into date.
     */
    protected VisitIssue(Parcel in) {
        issue_id = in.readString();
        date = in.readString();
        issue_type_id = in.readString();
        issue_type = in.readString();
        issue_subject = in.readString();
        issue_details = in.readString();
        issue_image = in.readString();
        issue_status = in.readString();
        is_completed = in.readString();
        issue_closed_date = in.readString();
        issue_closed_by = in.readString();
        issue_closed_details = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when unparceling.
     * Renaming it or making it non-static makes reading a VisitIssue from a parcel fail.
     */
    public static final Creator<VisitIssue> CREATOR = new Creator<VisitIssue>() {
        @Override
        public VisitIssue createFromParcel(Parcel in) {
            return new VisitIssue(in);
        }

        @Override
        public VisitIssue[] newArray(int size) {
            return new VisitIssue[size];
        }
    };

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(issue_id);
        dest.writeString(date);
        dest.writeString(issue_type_id);
        dest.writeString(issue_type);
        dest.writeString(issue_subject);
        dest.writeString(issue_details);
        dest.writeString(issue_image);
        dest.writeString(issue_status);
        dest.writeString(is_completed);
        dest.writeString(issue_closed_date);
        dest.writeString(issue_closed_by);
        dest.writeString(issue_closed_details);
    }
}
