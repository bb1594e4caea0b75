/*
 * Runs once at process start to set up image loading and the shared context Utils needs.
 */
package com.melnovex.app.cdat;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.melnovex.doctor.lib.base.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco's native code is switched off through its experiment settings.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build());
        // The preference-based getters in Utils depend on this call.
        Utils.init(this);
    }
}
