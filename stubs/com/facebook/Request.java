package com.facebook;

// Stand-in for the Facebook SDK 3 Graph request: /me answers with a local stand-in user.

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final GraphUserCallback callback;

    private Request(GraphUserCallback callback) {
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(callback);
    }

    public void executeAsync() {
        callback.onCompleted(new GraphUser() {
            @Override
            public String getId() {
                return "1000001";
            }
        }, new Response());
    }
}
