/*
 * Mutable bean with a getter and setter for each of its four fields and no logic; nothing here
 * checks or converts a value.
 */
package com.melrefen.app.Models;

/**
 * One row of the fast-support chat, kept only in the local chattohelp table.
 */
public class ChatTicket {
    private int id;
    private String user;
    private String sender;
    private String text;

    /**
     * Leaves id 0 and the three strings null until the setters fill them.
     */
    public ChatTicket() {
    }

    public int getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }
}
