/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database client): the value of one
 * node of the in-memory tree at the time the event was raised.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        String childPath = FirebaseDatabase.join("", path);
        return new DataSnapshot(FirebaseDatabase.keyOf(childPath), FirebaseDatabase.nodeAt(node, childPath));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean exists() {
        return node != null;
    }

    public String getKey() {
        return key;
    }

    // String, Long, Double, Boolean, Map<String, Object> or List<Object>; null when the node is absent.
    public Object getValue() {
        return FirebaseDatabase.toJava(node);
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : FirebaseDatabase.children(node).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
