package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here):
 * documents kept in memory, one store per process. The app only updates documents and never
 * creates one, so its updates fail as they do for a missing document.
 */
public final class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
