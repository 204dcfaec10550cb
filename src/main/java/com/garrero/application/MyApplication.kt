package com.garrero.application

import android.app.Application
import android.content.Context
import com.garrero.BuildConfig
import com.garrero.R
import com.google.android.libraries.places.api.Places
import timber.log.Timber

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that nothing reading appContext during startup hits an uninitialized
        // lateinit, which would throw.
        appContext = applicationContext
        Places.initialize(applicationContext, getString(R.string.places_api_key))
        // Release builds plant no tree, so Timber calls log nothing there.
        if (BuildConfig.DEBUG) Timber.plant(Timber.DebugTree())
    }

    companion object {
        /** The application's context, set before any screen, view model or use case runs. */
        lateinit var appContext: Context
    }
}
