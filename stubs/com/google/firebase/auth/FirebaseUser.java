// Stand-in for Firebase Auth's FirebaseUser: the local account, its uid made once per install.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * These are fixed here, where Firebase returns the account's own details.
     */
    public String getEmail() {
        return "me@ami.local";
    }

    public String getDisplayName() {
        return "Ami user";
    }

    /** The local account has no picture. */
    public Uri getPhotoUrl() {
        return null;
    }
}
