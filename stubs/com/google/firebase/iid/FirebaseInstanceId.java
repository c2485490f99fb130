/*
 * Stand-in for Firebase's instance id, with the obfuscated names its callers use: a() the instance,
 * c() this app instance's token, made once at random as the push service would issue it.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId a() {
        return instance;
    }

    public String c() {
        return token;
    }
}
