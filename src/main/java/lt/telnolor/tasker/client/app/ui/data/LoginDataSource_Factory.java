/*
 * Creates a LoginDataSource from a Retrofit.Builder taken from its provider on each get(). That
 * builder comes from the network module's builder binding.
 */
package lt.telnolor.tasker.client.app.ui.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginDataSource_Factory implements Factory<LoginDataSource> {
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public LoginDataSource_Factory(Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public LoginDataSource get() {
    // The builder provider is asked on every call, so the builder passed in is whatever that
    // binding yields at that moment, fresh or shared.
    return newInstance(retrofitBuilderProvider.get());
  }

  public static LoginDataSource_Factory create(Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new LoginDataSource_Factory(retrofitBuilderProvider);
  }

  public static LoginDataSource newInstance(Retrofit.Builder retrofitBuilder) {
    return new LoginDataSource(retrofitBuilder);
  }
}
