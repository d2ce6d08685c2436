// Stand-in for Firebase Instance ID: the token is a random id made once per install.
package com.google.firebase.iid;

import com.google.firebase.provider.FirebaseInitProvider;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // This always gives a stored id; Firebase's getToken gives null until its token is ready.
        return FirebaseInitProvider.installId("token");
    }
}
