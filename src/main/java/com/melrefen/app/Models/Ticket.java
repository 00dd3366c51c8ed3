/*
 * Holds one ticket read by Gson from JSON and moves it between screens as a Parcel: writeToParcel
 * writes the six strings and then the message list, and the Parcel constructor reads them back in
 * that same order, so any added field needs the same place in both.
 */
package com.melrefen.app.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A support ticket with its messages, passed to the ticket screen as a Parcel.
 */
public class Ticket implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("department")
    private String department;
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private String status;
    @SerializedName("section")
    private String section;
    @SerializedName("messages")
    private List<ChatMessage> messages;

    /**
     * Used when Gson builds the ticket; fields stay null until filled.
     */
    public Ticket() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Ticket(Parcel in) {
        id = in.readString();
        title = in.readString();
        department = in.readString();
        date = in.readString();
        status = in.readString();
        section = in.readString();
        // Needs ChatMessage to be Parcelable with a CREATOR; a null list written by writeTypedList
        // comes back null.
        messages = in.createTypedArrayList(ChatMessage.CREATOR);
    }

    /**
     * Android uses this to rebuild a Ticket read from a Parcel.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getSection() {
        return section;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(department);
        dest.writeString(date);
        dest.writeString(status);
        dest.writeString(section);
        dest.writeTypedList(messages);
    }
}
