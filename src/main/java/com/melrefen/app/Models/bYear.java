/*
 * Read-only year filled by Gson from the title key; a missing key leaves 0.
 */
package com.melrefen.app.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One birth year offered by the server; the year is a number.
 */
public class bYear {
    @SerializedName("title")
    private int title;

    public int getTitle() {
        return title;
    }
}
