/*
 * Fills the injected fields of an existing LoginActivity, setting the view-model factory first and
 * then the preference store, each drawn fresh from its provider. The static inject methods set one
 * field each, so a caller can assign a value without providers. The activity must already exist,
 * since this sets fields and creates nothing.
 */
package lt.telnolor.tasker.client.app.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import lt.telnolor.tasker.client.app.preferences.PreferenceStore;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginViewModelFactory> viewModelFactoryProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public LoginActivity_MembersInjector(
      Provider<LoginViewModelFactory> viewModelFactoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginViewModelFactory> viewModelFactoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new LoginActivity_MembersInjector(viewModelFactoryProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The order matters only for provider side effects: the factory, and through it the repository
    // graph, is resolved before the preference store is requested.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
  }

  public static void injectViewModelFactory(LoginActivity instance,
      LoginViewModelFactory viewModelFactory) {
    // Direct field assignment requires viewModelFactory to be non-private and visible from this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferenceStore(LoginActivity instance,
      PreferenceStore preferenceStore) {
    // Like viewModelFactory, preferenceStore must be non-private for this assignment to compile.
    instance.preferenceStore = preferenceStore;
  }
}
