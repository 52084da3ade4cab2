/*
 * Application entry point: onCreate runs the app's injector setup and then Firebase
 * initialization, and the Dagger-filled dispatching injector is handed to framework classes that
 * ask for injection.
 */
package lt.telnolor.tasker.client.app

import android.app.Application

import com.google.firebase.FirebaseApp

import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import lt.telnolor.tasker.client.app.di.AppInjector

class ClientApplication: Application(), HasAndroidInjector {

    /**
     * As a lateinit field, reading it before Dagger has injected it, as androidInjector would,
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        AppInjector.init(this)
        FirebaseApp.initializeApp(this)
    }

    override fun androidInjector(): DispatchingAndroidInjector<Any> = dispatchingAndroidInjector
}
