/*
 * Chat message model that Gson fills from JSON by the keys in its SerializedName annotations and
 * that Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the nine fields in one shared order, and CREATOR rebuilds instances from a
 * Parcel. The accessors are plain except getDate, which converts the stored date's digits to
 * Persian on every read. The raw value is what is kept and parceled.
 */
package com.melrefen.app.Models;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.PersianDigits;

import com.google.gson.annotations.SerializedName;

public class ChatMessage implements Parcelable {
    public static String NO_PHOTO = "";
    /**
     * A message whose JSON has no "status" key keeps the int default 0, which equals
     * STATUS_NOT_SEEN.
     */
    public static int STATUS_NOT_SEEN = 0;
    public static int STATUS_SEEN = 1;

    @SerializedName("message_id")
    private String message_id;
    @SerializedName("date")
    private String date;
    @SerializedName("text")
    private String text;
    @SerializedName("photo")
    private String photo;
    @SerializedName("status")
    private int status;
    @SerializedName("sender")
    private String sender;
    @SerializedName("sender_name")
    private String sender_name;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("sender_photo")
    private String sender_photo;

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_photo() {
        return sender_photo;
    }

    public void setSender_photo(String sender_photo) {
        this.sender_photo = sender_photo;
    }

    /**
     * Leaves every string null and status 0 until setters or Gson fill them.
     */
    public ChatMessage() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; any change must be made in
     * both.
     */
    public ChatMessage(Parcel in) {
        message_id = in.readString();
        date = in.readString();
        text = in.readString();
        photo = in.readString();
        status = in.readInt();
        sender = in.readString();
        receiver = in.readString();
        sender_photo = in.readString();
        sender_name = in.readString();
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild messages and to size
     * arrays of them.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * Calling setDate and then getDate returns the same text with its digits converted, so the two
     * values differ whenever the date contains digits.
     */
    public String getDate() {
        return PersianDigits.toPersianDigits(date);
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message_id);
        dest.writeString(date);
        dest.writeString(text);
        dest.writeString(photo);
        // status is written as an int among the strings, so the reader must call readInt at
        // exactly this position.
        dest.writeInt(status);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(sender_photo);
        dest.writeString(sender_name);
    }
}
