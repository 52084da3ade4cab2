/*
 * Declares the singleton dependency graph that combines the Android injection, app, network and
 * activity modules. Callers build it through Builder, which takes the Application instance and an
 * AppModule, and then call inject on the ClientApplication to fill its fields.
 */
package lt.telnolor.tasker.client.app.di

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

import lt.telnolor.tasker.client.app.ClientApplication
import lt.telnolor.tasker.client.app.di.modules.ActivityModule
import lt.telnolor.tasker.client.app.di.modules.AppModule
import lt.telnolor.tasker.client.app.di.modules.NetworkModule

/**
 * The application's graph; DaggerAppComponent implements it.
 */
@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        AppModule::class,
        NetworkModule::class,
        ActivityModule::class
    ]
)
interface AppComponent {
    @Component.Builder
    interface Builder {
        /**
         * The Application passed here becomes a binding of the graph itself, so any module can ask
         * for an Application without a provider method for it.
         */
        @BindsInstance
        fun application(application: Application): Builder

        /**
         * AppModule is handed in as an instance rather than created by the graph; AppInjector
         * constructs it with the ClientApplication.
         */
        fun appModule(appModule: AppModule): Builder

        fun build(): AppComponent
    }

    /**
     * Only the application is injected through this component; activities get their fields through
     * AndroidInjection in AppInjector.
     */
    fun inject(clientApplication: ClientApplication)
}
