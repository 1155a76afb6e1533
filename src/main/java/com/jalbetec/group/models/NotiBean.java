/*
 * Carries one notification's date, title, message and time as strings, and is Parcelable so it can
 * cross an Intent or Bundle. writeToParcel writes the four fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.jalbetec.group.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NotiBean implements Parcelable {
    private String date;
    private String title;
    private String msg;
    private String time;

    public NotiBean() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field has to go at the same
     * position in both, or values land in the wrong fields.
     */
    protected NotiBean(Parcel in) {
        date = in.readString();
        title = in.readString();
        msg = in.readString();
        time = in.readString();
    }

    public static final Creator<NotiBean> CREATOR = new Creator<NotiBean>() {
        @Override
        public NotiBean createFromParcel(Parcel in) {
            return new NotiBean(in);
        }

        @Override
        public NotiBean[] newArray(int size) {
            return new NotiBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(time);
    }
}
