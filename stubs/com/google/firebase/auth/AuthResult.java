package com.google.firebase.auth;

/** Stands in for firebase-auth's AuthResult (see FirebaseAuth): what a sign-in gave. */
public class AuthResult {
    /**
     * This holds no user, while firebase-auth's AuthResult gives one through getUser.
     */
    AuthResult() {
    }
}
