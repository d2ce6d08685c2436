// Stand-in for Firebase Realtime Database's ValueEventListener: hears a node's whole value.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * This stub's database never calls it; Firebase calls it when the server refuses a read.
     */
    void onCancelled(DatabaseError error);
}
