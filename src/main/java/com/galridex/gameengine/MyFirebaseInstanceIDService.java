package com.galridex.gameengine;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.a().c();
        // Runs on every token refresh. The new token is written to the debug log and then passed
        // to sendTokenToServer.
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        sendTokenToServer(refreshedToken);
    }

    /**
     * Hook for handing the token on; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendTokenToServer(String token) {
    }
}
