/*
 * Sets up dependency injection once, at application start. It builds the graph with the
 * application and a new AppModule and injects the ClientApplication. Only then does it register
 * lifecycle callbacks, so that each activity implementing Injectable gets its members injected
 * when it is created. Activities without Injectable are left alone, and the other lifecycle
 * callbacks do nothing.
 */
package lt.telnolor.tasker.client.app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

import dagger.android.AndroidInjection

import lt.telnolor.tasker.client.app.ClientApplication
import lt.telnolor.tasker.client.app.di.modules.AppModule

/**
 * Builds the graph, injects the application, and then every Injectable activity as it is created.
 */
object AppInjector {
    fun init(clientApplication: ClientApplication) {
        // The application must be injected before any activity is created: AndroidInjection.inject
        // gets its injector from the application and fails if that injector is still null.
        DaggerAppComponent.builder()
            .application(clientApplication)
            .appModule(AppModule(clientApplication))
            .build()
            .inject(clientApplication)

        clientApplication.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Android calls this from inside Activity.onCreate's super call. The fields are
            // therefore set before the code that follows super.onCreate in an activity, such as
            // MainWebViewActivity's use of loginRepository.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is Injectable) {
                    // dagger.android throws here if the graph has no injector bound for this
                    // activity's class, so every Injectable activity needs a binding.
                    AndroidInjection.inject(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
