// A stand-in for Firebase Cloud Messaging's FirebaseMessaging. Topics live on the FCM server, which
// this host lacks, so there is no one to tell of a subscription.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
