package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served
 * here). One in-memory tree per process: every instance, whatever its URL, reads and writes the
 * same tree, so the two ends of a call meet. Listeners hear the current value when added and each
 * later change, on the main thread after the write returns.
 */
public final class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static final List<Registration> registrations = new ArrayList<>();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    /** Null, a leaf (String, Long, Double, Boolean) or a TreeMap of children; never changed in place. */
    private static Object root;
    private static long pushCount;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase database = instances.get(url);
        if (database == null) {
            database = new FirebaseDatabase();
            instances.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    static String child(String path, String child) {
        // Any characters are accepted here, while firebase-database rejects paths containing '.',
        // '#', '$', '[' or ']'.
        return (path + "/" + child).replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    static Object find(Object node, String path) {
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    static synchronized Object read(String path) {
        return find(root, path);
    }

    /** Sets each absolute path to its value (null removes), then tells the listeners that see a change. */
    static synchronized void write(Map<String, Object> values) {
        Object next = root;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String path = entry.getKey();
            next = put(next, path.isEmpty() ? new String[0] : path.split("/"), 0, node(entry.getValue()));
        }
        Object before = root;
        root = next;
        for (Registration registration : registrations) {
            registration.changed(find(before, registration.path), find(root, registration.path), false);
        }
    }

    static synchronized void listen(String path, Object listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        registration.changed(null, find(root, path), true);
    }

    static synchronized void unlisten(String path, Object listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener.equals(listener));
    }

    /** Time first, then a count: keys made later sort later. */
    static synchronized String pushKey() {
        // The first 8 characters come from the time and the last 12 from a per-process counter,
        // where firebase-database fills the last 12 with random characters. So the first key in a
        // process ends in twelve '-' characters, and the second key ends in eleven '-' characters
        // and a '0'.
        long[] parts = {System.currentTimeMillis(), pushCount++};
        char[] key = new char[20];
        for (int i = 19; i >= 0; i--) {
            int part = i < 8 ? 0 : 1;
            key[i] = PUSH_CHARS.charAt((int) (parts[part] & 63));
            parts[part] >>>= 6;
        }
        return new String(key);
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A written value in the tree's form: lists become maps keyed by index, numbers Long or Double. */
    private static Object node(Object value) {
        if (value instanceof List) {
            Map<String, Object> items = new HashMap<>();
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                items.put(String.valueOf(i), ((List<?>) value).get(i));
            }
            value = items;
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = node(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == (long) number ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        throw new IllegalArgumentException("Cannot store " + value.getClass().getName() + " in the database");
    }

    private static final class Registration {
        final String path;
        final Object listener;

        Registration(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        void changed(Object before, Object after, boolean first) {
            if (!first && Objects.equals(before, after)) {
                return;
            }
            if (listener instanceof ValueEventListener) {
                DataSnapshot snapshot = new DataSnapshot(path, after);
                post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                return;
            }
            ChildEventListener childListener = (ChildEventListener) listener;
            TreeMap<String, Object> old = before instanceof TreeMap ? (TreeMap<String, Object>) before : new TreeMap<>();
            TreeMap<String, Object> now = after instanceof TreeMap ? (TreeMap<String, Object>) after : new TreeMap<>();
            for (Map.Entry<String, Object> entry : old.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(child(path, entry.getKey()), entry.getValue());
                    post(() -> childListener.onChildRemoved(snapshot));
                }
            }
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child(path, entry.getKey()), entry.getValue());
                // Order here is TreeMap string order, so "10" sorts before "9" and
                // previousChildName follows that order. firebase-database puts keys that parse as
                // integers first, in numeric order, ahead of other keys.
                String previous = now.lowerKey(entry.getKey());
                if (!old.containsKey(entry.getKey())) {
                    post(() -> childListener.onChildAdded(snapshot, previous));
                } else if (!old.get(entry.getKey()).equals(entry.getValue())) {
                    post(() -> childListener.onChildChanged(snapshot, previous));
                }
            }
        }

        /** Runs later on the main thread, unless the listener has been removed by then. */
        private void post(Runnable event) {
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (FirebaseDatabase.class) {
                    if (!registrations.contains(this)) {
                        return;
                    }
                }
                event.run();
            });
        }
    }
}
