/*
 * Sets MainWebViewActivity's two @Inject fields. injectMembers takes a value from each Provider
 * and assigns preferenceStore, then loginRepository, through the static helpers. The fields are
 * lateinit, so reading either before this runs throws UninitializedPropertyAccessException.
 * Through AppInjector, this runs during the activity's super.onCreate.
 */
package lt.telnolor.tasker.client.app.ui.webview;

import dagger.MembersInjector;

import javax.inject.Provider;

import lt.telnolor.tasker.client.app.preferences.PreferenceStore;
import lt.telnolor.tasker.client.app.ui.data.LoginRepository;

public final class MainWebViewActivity_MembersInjector implements MembersInjector<MainWebViewActivity> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public MainWebViewActivity_MembersInjector(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<MainWebViewActivity> create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new MainWebViewActivity_MembersInjector(preferenceStoreProvider, loginRepositoryProvider);
  }

  @Override
  public void injectMembers(MainWebViewActivity instance) {
    injectPreferenceStore(instance, preferenceStoreProvider.get());
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  public static void injectPreferenceStore(MainWebViewActivity instance,
      PreferenceStore preferenceStore) {
    // Plain field assignment works because a Kotlin lateinit property exposes its backing field
    // with the property's visibility, which is public here.
    instance.preferenceStore = preferenceStore;
  }

  public static void injectLoginRepository(MainWebViewActivity instance,
      LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
}
