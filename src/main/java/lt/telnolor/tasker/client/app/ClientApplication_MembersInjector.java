/*
 * Sets the dispatching injector field on a ClientApplication. injectMembers pulls a value from the
 * stored provider on every call and passes it to the static setter, which other code can also call
 * directly with a value it already has.
 */
package lt.telnolor.tasker.client.app;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ClientApplication_MembersInjector implements MembersInjector<ClientApplication> {
  private final Provider<DispatchingAndroidInjector<Object>>
      dispatchingAndroidInjectorProvider;

  public ClientApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<ClientApplication> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider) {
    return new ClientApplication_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(ClientApplication instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(ClientApplication instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    // Assigns the field directly, so the field must be visible from this package; a null argument
    // is stored without any check.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
