/*
 * Read-only pair filled by Gson; since id is text, compare ids as strings, not numbers.
 */
package com.melrefen.app.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One province or city of the location lists; the id arrives as text.
 */
public class Provinces {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
