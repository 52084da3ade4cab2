/*
 * Builds the HTTP stack in a chain. Gson feeds GsonConverterFactory, the logging interceptor feeds
 * OkHttpClient, and both end up in a shared Retrofit.Builder. That builder has no base URL, so a
 * caller must set one before build(), because Retrofit refuses to build without it.
 */
package lt.telnolor.tasker.client.app.di.modules

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    @Provides
    fun provideOkHttp(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // The 45-second timeout covers only connecting; reads and writes keep OkHttp's defaults.
        return createOkHttpClient()
            .connectTimeout(45, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    fun createOkHttpClient(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }

    @Provides
    @Singleton
    fun provideRetrofitBuilder(
        okHttpClient: OkHttpClient,
        gsonConverter: GsonConverterFactory): Retrofit.Builder =
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(gsonConverter)


    /**
     * This factory is provided on its own and applies to a Retrofit instance only after a caller
     * passes it to addCallAdapterFactory.
     */
    @Provides @Singleton
    fun provideRxJava2CallAdapter(): RxJava2CallAdapterFactory {
        return RxJava2CallAdapterFactory.create()
    }

    @Provides
    @Singleton
    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {

        val loggingInterceptor = HttpLoggingInterceptor()
        // Bodies and headers carry credentials and tokens, so only request lines are logged
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        return loggingInterceptor
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }
}
