/*
 * Binds a factory for MainWebViewActivity into Dagger's class-keyed map of Android injector
 * factories. The subcomponent named in the module is what that factory builds, so the parent graph
 * can create it when a MainWebViewActivity needs its members injected.
 */
package lt.telnolor.tasker.client.app.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import lt.telnolor.tasker.client.app.ui.webview.MainWebViewActivity;

@dagger.Module(
    subcomponents = ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMainWebViewActivity {
  /**
   * Private so this abstract module, whose only binding is abstract, is never instantiated.
   */
  private ActivityModule_ContributeMainWebViewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainWebViewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainWebViewActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface MainWebViewActivitySubcomponent extends AndroidInjector<MainWebViewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainWebViewActivity> {}
  }
}
