package com.google.firebase.firestore;

/** Stands in for firebase-firestore's CollectionReference (see FirebaseFirestore). */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String id) {
        // A null id is accepted here, where Firestore throws.
        return new DocumentReference(firestore, path + "/" + id);
    }
}
