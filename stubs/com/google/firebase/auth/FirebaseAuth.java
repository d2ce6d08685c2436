// Stand-in for Firebase Auth: one local account, always signed in; sign-in itself is not rebuilt.
package com.google.firebase.auth;

import com.google.firebase.provider.FirebaseInitProvider;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase when signed out.
     */
    public FirebaseUser getCurrentUser() {
        return new FirebaseUser(getUid());
    }

    public String getUid() {
        return FirebaseInitProvider.installId("uid");
    }
}
