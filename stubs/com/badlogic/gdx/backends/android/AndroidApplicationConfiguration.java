package com.badlogic.gdx.backends.android;

// Stand-in for libGDX's Android backend configuration: keeps the fields Main sets.

public class AndroidApplicationConfiguration {
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
    public boolean useGLSurfaceView20API18 = false;
    public boolean useWakelock = false;
    public boolean hideStatusBar = false;
}
