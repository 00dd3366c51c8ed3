/*
 * Read-only data for one plan, filled by Gson from the JSON keys named in SerializedName; there
 * are no setters, so values come only from parsing, and price and duration stay text.
 */
package com.melrefen.app.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One purchasable plan; link is the payment page opened in the browser.
 */
public class Plan {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("duration")
    private String duration;
    @SerializedName("price")
    private String price;
    @SerializedName("link")
    private String link;
    /**
     * A missing golden key leaves false; missing text keys leave null.
     */
    @SerializedName("golden")
    private boolean golden;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public boolean isGolden() {
        return golden;
    }
}
