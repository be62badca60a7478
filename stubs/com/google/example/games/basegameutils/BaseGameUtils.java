package com.google.example.games.basegameutils;

// Stand-in for Google's games sample helper: there is nothing to resolve or show here.

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int request_code, String fallback_message) {
        return false;
    }

    public static void showActivityResultError(Activity activity, int request_code, int act_resp, int error_description) {
    }
}
