package com.facebook;

// Stand-in for the Facebook SDK 3 Graph response.

public class Response {
}
