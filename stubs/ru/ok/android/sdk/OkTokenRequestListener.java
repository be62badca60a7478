package ru.ok.android.sdk;

// Stand-in for the Odnoklassniki SDK's token listener.

public interface OkTokenRequestListener {
    void onSuccess(String access_token);

    void onError();

    void onCancel();
}
