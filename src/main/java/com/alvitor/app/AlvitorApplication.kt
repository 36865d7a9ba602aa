/*
 * Application class that initializes the Mobile Ads SDK when the process starts, before any ad is
 * requested.
 */
package com.alvitor.app

import android.app.Application
import com.google.android.gms.ads.MobileAds
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AlvitorApplication : Hilt_AlvitorApplication() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
    }
}
