package com.google.firebase.auth;

/** Stands in for firebase-auth's FirebaseUser (see FirebaseAuth): an anonymous user. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
