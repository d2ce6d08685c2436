// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the local tree.
package com.google.firebase.database;

import android.text.TextUtils;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, TextUtils.join("/", FirebaseDatabase.segments(path + "/" + childPath)));
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Beans are stored by their fields' names; null removes the node. */
    public void setValue(Object value) {
        // This returns nothing; Firebase's setValue and removeValue return a Task that completes
        // when the write is done.
        database.set(path, FirebaseDatabase.toTree(FirebaseDatabase.GSON.toJsonTree(value)));
    }

    public void removeValue() {
        database.set(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(path, getKey(), listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.watch(path, getKey(), listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.watch(path, getKey(), listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unwatch(path, listener);
    }
}
