/*
 * Supplies an OkHttpClient to the Dagger graph by taking an HttpLoggingInterceptor from its
 * provider and passing it to NetworkModule.provideOkHttp. The graph calls get(), while the static
 * provideOkHttp serves callers that already hold an interceptor.
 */
package lt.telnolor.tasker.client.app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor provider is asked on every call and nothing is kept here, so whether the
    // client is reused depends only on how the providers and binding are scoped.
    return provideOkHttp(module, loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpFactory(module, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttp(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor) {
    // If the module method returns null, this throws a NullPointerException with the given
    // message, so dependents never receive a null client.
    return Preconditions.checkNotNull(instance.provideOkHttp(loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
