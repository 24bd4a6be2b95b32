package com.google.firebase.auth;

/** Stands in for firebase-auth's FirebaseUser (see FirebaseAuth): an anonymous user. */
public class FirebaseUser {
    /**
     * This has no uid, unlike firebase-auth's FirebaseUser.
     */
    FirebaseUser() {
    }
}
