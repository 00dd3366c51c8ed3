/*
 * Holds one warning message with its date and a seen flag, each tied to a JSON name by
 * SerializedName and carried between components as a Parcel. The Parcel constructor and
 * writeToParcel share the order seen, then text, then date, which differs from the field order, so
 * any change must be made in both.
 */
package com.melrefen.app.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Warning implements Parcelable {

    @SerializedName("text")
    private String text;
    @SerializedName("date")
    private String date;

    @SerializedName("seen")
    private boolean seen;

    public static final Creator<Warning> CREATOR=new Creator<Warning>() {
        @Override
        public Warning createFromParcel(Parcel p) {
            return new Warning(p);
        }

        @Override
        public Warning[] newArray(int i) {
            return new Warning[i];
        }
    };

    /**
     * Reads seen as one byte, any nonzero value meaning true, then the two strings, matching
     * writeToParcel.
     */
    public Warning(Parcel p){
        seen=p.readByte()!=0;
        text=p.readString();
        date=p.readString();

    }


    public Warning(){

    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // seen is written first as 1 or 0, before text and date.
        p.writeByte((byte) (seen?1:0));
        p.writeString(text);
        p.writeString(date);
    }
}
