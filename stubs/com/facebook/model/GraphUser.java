package com.facebook.model;

// Stand-in for the Facebook SDK 3 Graph user.

public interface GraphUser {
    String getId();
}
