/*
 * Subclasses the Firebase messaging service with an empty message callback, so messages delivered
 * to this service trigger no app code.
 */
package com.bravevan.basketballblack;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Incoming messages are ignored.
    }
}
