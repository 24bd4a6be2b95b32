package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.Timestamp;

import java.util.Map;

/** Stands in for firebase-firestore's DocumentReference (see FirebaseFirestore). */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Changes the given fields of an existing document; fails when there is no document. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore.documents) {
            Map<String, Object> document = firestore.documents.get(path);
            if (document == null) {
                return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
            }
            for (Map.Entry<String, Object> field : data.entrySet()) {
                // Keys are stored flat, while Firestore reads dots in keys as nested field paths,
                // and a FieldValue becomes the local clock's time, not the server's.
                document.put(field.getKey(), field.getValue() instanceof FieldValue ? Timestamp.now() : field.getValue());
            }
        }
        return Tasks.forResult(null);
    }
}
