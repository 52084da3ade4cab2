/*
 * Builds a LoginRepository from a PreferenceStore and a LoginDataSource, pulling each from its
 * provider on every get(). The static newInstance makes the same object from dependencies the
 * caller already holds. This ties local preferences and the network data source into the one
 * repository the login view-model factory consumes.
 */
package lt.telnolor.tasker.client.app.ui.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import lt.telnolor.tasker.client.app.preferences.PreferenceStore;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<LoginDataSource> dataSourceProvider;

  public LoginRepository_Factory(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<LoginDataSource> dataSourceProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LoginRepository get() {
    // The preference store is fetched before the data source, and the data source itself pulls a
    // Retrofit builder, so the network bindings are resolved during this call.
    return newInstance(preferenceStoreProvider.get(), dataSourceProvider.get());
  }

  public static LoginRepository_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<LoginDataSource> dataSourceProvider) {
    return new LoginRepository_Factory(preferenceStoreProvider, dataSourceProvider);
  }

  public static LoginRepository newInstance(PreferenceStore preferenceStore,
      LoginDataSource dataSource) {
    return new LoginRepository(preferenceStore, dataSource);
  }
}
