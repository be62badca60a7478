package com.google.android.gms.common;

// Stand-in for Google Play services' connection result.

public class ConnectionResult {
}
