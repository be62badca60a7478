package com.badlogic.gdx.backends.android;

// Stand-in for libGDX's Android backend: an Activity that runs the listener in a desktop
// (LWJGL3) window, on a thread of its own.

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class AndroidApplication extends Activity {

    private ApplicationListener listener;
    private Thread gdx_thread;

    public void initialize(ApplicationListener listener) {
        initialize(listener, new AndroidApplicationConfiguration());
    }

    public void initialize(final ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        final Lwjgl3ApplicationConfiguration window = new Lwjgl3ApplicationConfiguration();
        window.setTitle("Slots");
        window.setWindowedMode(1024, 576);
        window.setForegroundFPS(60);
        gdx_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new Lwjgl3Application(listener, window);
            }
        }, "gdx");
        gdx_thread.start();
    }

    public ApplicationListener getApplicationListener() {
        return listener;
    }

    public Context getContext() {
        return this;
    }

    /** The thread libGDX runs on; it ends when the window closes or Gdx.app.exit() is called. */
    public Thread getGdxThread() {
        return gdx_thread;
    }
}
