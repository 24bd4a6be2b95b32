package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stands in for firebase-database's Query (see FirebaseDatabase): a location that can be listened to. */
public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(path, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    /**
     * get() completes at once with the value stored now, where the real Query.get() completes
     * later, from the server or its cache.
     */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(path, FirebaseDatabase.read(path)));
    }
}
