package com.facebook;

// Stand-in for the Facebook SDK 3 session state.

public enum SessionState {
    OPENED, CLOSED
}
