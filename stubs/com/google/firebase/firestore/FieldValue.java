package com.google.firebase.firestore;

/** Stands in for firebase-firestore's FieldValue (see FirebaseFirestore): the write time, set on update. */
public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
