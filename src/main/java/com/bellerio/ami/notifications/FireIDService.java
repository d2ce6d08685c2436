/*
 * When Firebase reports a refreshed instance ID token, fetches the current token and writes it to
 * the debug log; the token is not kept anywhere else.
 */
package com.bellerio.ami.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("Not", "Token [" + refreshedToken + "]");
    }
}
