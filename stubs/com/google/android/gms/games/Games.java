package com.google.android.gms.games;

// Stand-in for Google Play games: the signed-in player is a local stand-in player.

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {

    public static class Players {
        public String getCurrentPlayerId(GoogleApiClient client) {
            return "1000001";
        }
    }

    public static final Object API = new Object();
    public static final Object SCOPE_GAMES = new Object();
    public static final Players Players = new Players();
}
