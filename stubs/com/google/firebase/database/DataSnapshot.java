// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging view of one node of the local tree.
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

    public String getKey() {
        return key;
    }

    /** HashMap for a node, ArrayList for a list, Long for a whole number, Double, String, Boolean or null. */
    public Object getValue() {
        return FirebaseDatabase.toPlain(node);
    }

    public <T> T getValue(Class<T> type) {
        // Maps by field names through Gson, while Firebase maps through getters, setters and
        // public fields.
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(getValue()), type);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.children(node).entrySet()) {
            children.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return children;
    }

    public long getChildrenCount() {
        return FirebaseDatabase.children(node).size();
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String name : FirebaseDatabase.segments(path)) {
            snapshot = new DataSnapshot(name, FirebaseDatabase.children(snapshot.node).get(name));
        }
        return snapshot;
    }

    public boolean hasChildren() {
        return !FirebaseDatabase.children(node).isEmpty();
    }

    public boolean hasChild(String path) {
        return child(path).node != null;
    }
}
