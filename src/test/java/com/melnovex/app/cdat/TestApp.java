package com.melnovex.app.cdat;

import com.facebook.soloader.SoLoader;

/** The host's side under Robolectric: SoLoader has no native library folder there. */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
