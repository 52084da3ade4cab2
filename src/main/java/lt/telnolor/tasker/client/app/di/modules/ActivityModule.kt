/*
 * Each @ContributesAndroidInjector method makes Dagger generate a subcomponent for the returned
 * activity type, so the application's dispatching injector can inject LoginActivity and
 * MainWebViewActivity.
 */
package lt.telnolor.tasker.client.app.di.modules

import dagger.Module
import dagger.android.ContributesAndroidInjector

import lt.telnolor.tasker.client.app.ui.login.LoginActivity
import lt.telnolor.tasker.client.app.ui.webview.MainWebViewActivity

/**
 * Contributes Android injectors for the app's activities.
 */
@Module
abstract class ActivityModule {
    @ContributesAndroidInjector()
    abstract fun contributeLoginActivity(): LoginActivity

    @ContributesAndroidInjector()
    abstract fun contributeMainWebViewActivity(): MainWebViewActivity
}
