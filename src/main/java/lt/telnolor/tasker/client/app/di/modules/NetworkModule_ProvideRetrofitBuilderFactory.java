/*
 * Produces the Retrofit.Builder binding by gathering an OkHttpClient and a GsonConverterFactory
 * from their providers and handing both to NetworkModule.provideRetrofitBuilder. The client it
 * receives comes from whatever OkHttpClient binding the graph holds, such as the one built from
 * the logging interceptor. The static provideRetrofitBuilder lets a caller supply both
 * dependencies directly without providers.
 */
package lt.telnolor.tasker.client.app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterProvider;

  public NetworkModule_ProvideRetrofitBuilderFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterProvider = gsonConverterProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The client is requested before the converter, and both providers are consulted on every
    // call, so any reuse of the two comes from their own scoping.
    return provideRetrofitBuilder(module, okHttpClientProvider.get(), gsonConverterProvider.get());
  }

  public static NetworkModule_ProvideRetrofitBuilderFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterProvider) {
    return new NetworkModule_ProvideRetrofitBuilderFactory(module, okHttpClientProvider, gsonConverterProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(NetworkModule instance, OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverter) {
    // A null builder from the module fails here with a NullPointerException carrying this message,
    // not later in a dependent such as the login data source.
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(okHttpClient, gsonConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
