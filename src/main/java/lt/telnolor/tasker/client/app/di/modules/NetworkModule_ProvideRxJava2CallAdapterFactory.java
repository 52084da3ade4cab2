/*
 * Hands the graph the RxJava2CallAdapterFactory returned by
 * NetworkModule.provideRxJava2CallAdapter. It needs no other dependency, only the module instance,
 * and get() delegates to the static method so both paths share the null check.
 */
package lt.telnolor.tasker.client.app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvideRxJava2CallAdapterFactory implements Factory<RxJava2CallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideRxJava2CallAdapterFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return provideRxJava2CallAdapter(module);
  }

  public static NetworkModule_ProvideRxJava2CallAdapterFactory create(NetworkModule module) {
    return new NetworkModule_ProvideRxJava2CallAdapterFactory(module);
  }

  public static RxJava2CallAdapterFactory provideRxJava2CallAdapter(NetworkModule instance) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // passing null to consumers.
    return Preconditions.checkNotNull(instance.provideRxJava2CallAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
