package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stands in for firebase-database's DataSnapshot (see FirebaseDatabase): the tree at one location at one moment. */
public class DataSnapshot {
    private final String path;
    private final Object node;

    DataSnapshot(String path, Object node) {
        this.path = path;
        this.node = node;
    }

    public String getKey() {
        return FirebaseDatabase.key(path);
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        String relative = FirebaseDatabase.child("", path);
        return new DataSnapshot(FirebaseDatabase.child(this.path, relative), FirebaseDatabase.find(node, relative));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(FirebaseDatabase.child(path, (String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /** Null, String, Long, Double, Boolean, Map, or List where the keys are 0, 1, 2 ... */
    public Object getValue() {
        return value(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        Object value = getValue();
        if ((type == Long.class || type == long.class) && value instanceof Number) {
            value = ((Number) value).longValue();
        }
        // This only casts, so reading 3L as Integer, or into a class mapped by its properties,
        // throws ClassCastException here, while firebase-database converts both.
        Class<?> boxed = type == long.class ? Long.class : type == boolean.class ? Boolean.class : type;
        return (T) boxed.cast(value);
    }

    private static Object value(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), value(entry.getValue()));
        }
        List<Object> items = new ArrayList<>();
        while (map.containsKey(String.valueOf(items.size()))) {
            items.add(map.get(String.valueOf(items.size())));
        }
        // Keys "0" and "2" give a Map here, while firebase-database gives a list with a null gap.
        return items.size() == map.size() ? items : map;
    }
}
