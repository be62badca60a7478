package ru.ok.android.sdk;

// Stand-in for the Odnoklassniki SDK: authorization succeeds at once with a local stand-in token.

import android.content.Context;

public class Odnoklassniki {

    private OkTokenRequestListener listener;

    public static Odnoklassniki createInstance(Context context, String app_id, String app_secret, String app_key) {
        return new Odnoklassniki();
    }

    public void setTokenRequestListener(OkTokenRequestListener listener) {
        this.listener = listener;
    }

    public void requestAuthorization(Context context, boolean oauth_only, String... scopes) {
        listener.onSuccess("standin-ok-token");
    }
}
