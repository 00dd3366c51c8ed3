/*
 * Small stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
 * which can't run here: a data message and its map of strings.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<String, String>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
