/*
 * Opening a session calls the callback at once with OPENED and shows no login, unlike the SDK,
 * which logs in asynchronously.
 */
package com.facebook;

// Stand-in for the Facebook SDK 3 session: opening one succeeds at once for a local stand-in user.

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session active = null;
    private SessionState state = SessionState.OPENED;

    public static Session getActiveSession() {
        return active;
    }

    public static Session openActiveSession(Activity activity, boolean allow_login_ui, List<String> permissions, StatusCallback callback) {
        return openActiveSession(activity, allow_login_ui, callback);
    }

    public static Session openActiveSession(Activity activity, boolean allow_login_ui, StatusCallback callback) {
        active = new Session();
        callback.call(active, active.state, null);
        return active;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        if (active == this) {
            active = null;
        }
    }

    public boolean onActivityResult(Activity activity, int request_code, int result_code, Intent data) {
        return false;
    }
}
