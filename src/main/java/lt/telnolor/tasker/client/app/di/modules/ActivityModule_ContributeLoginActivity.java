/*
 * Binds a factory for LoginActivity into Dagger's class-keyed map of Android injector factories.
 * The listed subcomponent is what that factory creates, so its parent graph can build it and
 * inject a LoginActivity instance.
 */
package lt.telnolor.tasker.client.app.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import lt.telnolor.tasker.client.app.ui.login.LoginActivity;

@dagger.Module(
    subcomponents = ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent.class)
public abstract class ActivityModule_ContributeLoginActivity {
  /**
   * Private so this abstract module, which holds only the abstract binding, is never instantiated.
   */
  private ActivityModule_ContributeLoginActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginActivitySubcomponent.Factory builder);

  /**
   * Extends AndroidInjector<LoginActivity>, so the subcomponent built by its Factory injects the
   * members of one LoginActivity.
   */
  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
