package com.google.firebase.database;

/**
 * Stands in for firebase-database's DatabaseError (see FirebaseDatabase). The in-memory tree has
 * no access rules, so nothing cancels a listener and no error is ever made.
 */
public class DatabaseError {
    private DatabaseError() {
    }

    public String getMessage() {
        // This is always null, while firebase-database errors carry a message.
        return null;
    }
}
