/*
 * Plain Gson model for one payment record, mapping the JSON keys plan_title, price, date and trace
 * to string fields with matching getters and setters. Price is kept as text, so any arithmetic on
 * it needs parsing first. Unlike the other models here, it is not Parcelable.
 */
package com.melrefen.app.Models;

import com.google.gson.annotations.SerializedName;

public class Transaction {
    @SerializedName("plan_title")
    private String plan_title;
    @SerializedName("price")
    private String price;
    @SerializedName("date")
    private String date;
    @SerializedName("trace")
    private String trace;

    public String getDate() {
        return date;
    }

    public String getPlan_title() {
        return plan_title;
    }

    public String getPrice() {
        return price;
    }

    public String getTrace() {
        return trace;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlan_title(String plan_title) {
        this.plan_title = plan_title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
