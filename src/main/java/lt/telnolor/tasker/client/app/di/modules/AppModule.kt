/*
 * Binds the ClientApplication passed to the constructor as the singleton Context, so any injected
 * Context is that application instance.
 */
package lt.telnolor.tasker.client.app.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import lt.telnolor.tasker.client.app.ClientApplication

@Module
class AppModule(val app: ClientApplication) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        return app
    }
}
