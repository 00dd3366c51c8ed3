/*
 * Small stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which can't
 * run here. Only the members the app's push service uses; a test hands pushes to the service as FCM
 * would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
