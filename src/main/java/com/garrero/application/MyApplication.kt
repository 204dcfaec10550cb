package com.garrero.application

import android.app.Application
import android.content.Context
import com.garrero.BuildConfig
import timber.log.Timber

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        if (BuildConfig.DEBUG) Timber.plant(Timber.DebugTree())
    }

    companion object {
        /** The application's context, set before any screen, view model or use case runs. */
        lateinit var appContext: Context
    }
}
