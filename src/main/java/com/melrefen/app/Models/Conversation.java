/*
 * Conversation row model, filled by Gson from the JSON keys named in its annotations and passed
 * between Android components as a Parcelable. Besides the server fields it carries a selected
 * flag, which both constructors set to false. The flag is parceled along with the rest, so a
 * selection survives the transfer. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, which differs from declaration order, so the two must change
 * together.
 */
package com.melrefen.app.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Conversation implements Parcelable {
    @SerializedName("profile")
    private String profile;
    @SerializedName("name")
    private String name;
    @SerializedName("lastpm")
    private String lastpm;
    @SerializedName("time")
    private String time;
    @SerializedName("count")
    private int count;
    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String username;
    /**
     * Has no SerializedName, so Gson matches it by the field name "selected" when the JSON
     * contains that key.
     */
    private boolean selected;
    @SerializedName("block")
    private boolean block;

    public Conversation() {
        selected = false;
    }

    /**
     * Leaves lastpm, time and id null, count 0 and block false.
     */
    public Conversation(String profile, String name, String username) {
        this.profile = profile;
        this.name = name;
        this.username = username;
        this.selected = false;
    }

    public Conversation(Parcel in) {
        profile = in.readString();
        lastpm = in.readString();
        time = in.readString();
        count = in.readInt();
        name = in.readString();
        id = in.readString();
        username = in.readString();
        // Booleans travel as single bytes, with block before selected. Any non-zero byte reads
        // back as true, and writeToParcel writes only 1 or 0.
        block = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    /**
     * Static CREATOR that Android's Parcelable contract requires to rebuild conversations and
     * arrays of them.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getLastpm() {
        return lastpm;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastpm(String lastpm) {
        this.lastpm = lastpm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profile);
        dest.writeString(lastpm);
        dest.writeString(time);
        // count is the only int, written between time and name, where the constructor calls
        // readInt.
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(username);
        dest.writeByte((byte) (block ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
