// Stand-in for Firebase Cloud Messaging's message: one push, which the game does not read.
package com.google.firebase.messaging;

/**
 * Holds nothing, unlike FCM's RemoteMessage, which carries getData and getFrom.
 */
public class RemoteMessage
{
}
