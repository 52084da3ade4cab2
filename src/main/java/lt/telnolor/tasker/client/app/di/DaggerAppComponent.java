/*
 * Builds the application's object graph and injects the application and two activities. The
 * Builder collects an Application and an AppModule, and build() creates the component with a fresh
 * NetworkModule. The constructor's initialize call wires every provider, so no inject method works
 * until construction finishes. inject(ClientApplication) gives the application a
 * DispatchingAndroidInjector keyed by LoginActivity and MainWebViewActivity. Each key leads to a
 * subcomponent factory whose subcomponent assembles that activity's dependencies. Those
 * dependencies share the component's cached Context and Retrofit.Builder, while PreferenceStore,
 * LoginDataSource and LoginRepository are created anew on each request.
 */
package lt.telnolor.tasker.client.app.di;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import lt.telnolor.tasker.client.app.ClientApplication;
import lt.telnolor.tasker.client.app.ClientApplication_MembersInjector;
import lt.telnolor.tasker.client.app.di.modules.ActivityModule_ContributeLoginActivity;
import lt.telnolor.tasker.client.app.di.modules.ActivityModule_ContributeMainWebViewActivity;
import lt.telnolor.tasker.client.app.di.modules.AppModule;
import lt.telnolor.tasker.client.app.di.modules.AppModule_ProvideContextFactory;
import lt.telnolor.tasker.client.app.di.modules.NetworkModule;
import lt.telnolor.tasker.client.app.di.modules.NetworkModule_ProvideGsonConverterFactoryFactory;
import lt.telnolor.tasker.client.app.di.modules.NetworkModule_ProvideGsonFactory;
import lt.telnolor.tasker.client.app.di.modules.NetworkModule_ProvideLoggingInterceptorFactory;
import lt.telnolor.tasker.client.app.di.modules.NetworkModule_ProvideOkHttpFactory;
import lt.telnolor.tasker.client.app.di.modules.NetworkModule_ProvideRetrofitBuilderFactory;
import lt.telnolor.tasker.client.app.preferences.PreferenceStore;
import lt.telnolor.tasker.client.app.ui.data.LoginDataSource;
import lt.telnolor.tasker.client.app.ui.data.LoginRepository;
import lt.telnolor.tasker.client.app.ui.login.LoginActivity;
import lt.telnolor.tasker.client.app.ui.login.LoginActivity_MembersInjector;
import lt.telnolor.tasker.client.app.ui.login.LoginViewModelFactory;
import lt.telnolor.tasker.client.app.ui.webview.MainWebViewActivity;
import lt.telnolor.tasker.client.app.ui.webview.MainWebViewActivity_MembersInjector;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  /**
   * get() returns a new factory object each time, and nothing is cached.
   */
  private Provider<ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory>
      loginActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent.Factory>
      mainWebViewActivitySubcomponentFactoryProvider;

  /**
   * Assigned in initialize; wrapped in DoubleCheck, so the first Context obtained is reused for
   * the component's whole life.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the module again. In the shown code its only
   * consumer is the cached Retrofit.Builder provider, so it is called at most once per component.
   */
  private Provider<OkHttpClient> provideOkHttpProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked the required
   * arguments.
   */
  private DaggerAppComponent(NetworkModule networkModuleParam, AppModule appModuleParam,
      Application applicationParam) {

    initialize(networkModuleParam, appModuleParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * newMapBuilder(2) is sized for the two activity entries. The raw Provider casts are needed
   * because each field's declared factory type differs from the map's value type.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider)
        .put(MainWebViewActivity.class, (Provider) mainWebViewActivitySubcomponentFactoryProvider)
        .build();
  }

  /**
   * Builds a new injector on each call. The String-keyed map is empty, so activities are matched
   * only through the class-keyed map.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Assignment order matters: a provider passed as an argument must already be set, or null would
   * be captured. The logging interceptor comes before OkHttp, Gson before the converter factory,
   * and OkHttp plus the converter factory before the Retrofit builder.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final AppModule appModuleParam, final Application applicationParam) {
    // Reads no other field, so its position in the sequence does not matter.
    this.loginActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };
    this.mainWebViewActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent.Factory get() {
        return new MainWebViewActivitySubcomponentFactory();
      }
    };
    // DoubleCheck calls the wrapped factory once on the first get() and returns that same instance
    // on every later call, including concurrent ones.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    this.provideOkHttpProvider = NetworkModule_ProvideOkHttpFactory.create(networkModuleParam, provideLoggingInterceptorProvider);
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideGsonConverterFactoryFactory.create(networkModuleParam, provideGsonProvider));
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitBuilderFactory.create(networkModuleParam, provideOkHttpProvider, provideGsonConverterFactoryProvider));
  }

  @Override
  public void inject(ClientApplication clientApplication) {
    injectClientApplication(clientApplication);
  }

  /**
   * Returns the instance for chaining; the inject method above ignores it.
   */
  private ClientApplication injectClientApplication(ClientApplication instance) {
    ClientApplication_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Both fields stay null until their setters run, and build() checks for that.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Application application;

    @Override
    public Builder appModule(AppModule appModule) {
      // Rejects a null argument right away, so a missing module is reported at the call site and
      // not later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming the missing type if its setter was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // NetworkModule has no setter, so callers cannot substitute their own.
      return new DaggerAppComponent(new NetworkModule(), appModule, application);
    }
  }

  private final class LoginActivitySubcomponentFactory implements ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent create(
        LoginActivity loginActivity) {
      // The null check is the only use of the activity here; the subcomponent keeps no reference
      // to it.
      Preconditions.checkNotNull(loginActivity);
      return new LoginActivitySubcomponentImpl(loginActivity);
    }
  }

  private final class MainWebViewActivitySubcomponentFactory implements ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent create(
        MainWebViewActivity mainWebViewActivity) {
      Preconditions.checkNotNull(mainWebViewActivity);
      return new MainWebViewActivitySubcomponentImpl(mainWebViewActivity);
    }
  }

  private final class LoginActivitySubcomponentImpl implements ActivityModule_ContributeLoginActivity.LoginActivitySubcomponent {
    /**
     * Keeps no state; every dependency is produced on demand through the enclosing component's
     * providers.
     */
    private LoginActivitySubcomponentImpl(LoginActivity loginActivity) {

    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    private LoginDataSource getLoginDataSource() {
      // Each call creates a new LoginDataSource, but all of them receive the single cached
      // Retrofit.Builder.
      return new LoginDataSource(DaggerAppComponent.this.provideRetrofitBuilderProvider.get());
    }

    private PreferenceStore getPreferenceStore() {
      return new PreferenceStore(DaggerAppComponent.this.provideContextProvider.get());
    }

    private LoginRepository getLoginRepository() {
      // Calls getPreferenceStore again, so this repository gets its own PreferenceStore instance.
      return new LoginRepository(getPreferenceStore(), getLoginDataSource());
    }

    private LoginViewModelFactory getLoginViewModelFactory() {
      return new LoginViewModelFactory(getLoginRepository());
    }

    /**
     * The activity ends up with two distinct PreferenceStore objects, one inside the view model
     * factory's repository and one injected directly, both built on the same cached Context.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectViewModelFactory(instance, getLoginViewModelFactory());
      LoginActivity_MembersInjector.injectPreferenceStore(instance, getPreferenceStore());
      return instance;
    }
  }

  private final class MainWebViewActivitySubcomponentImpl implements ActivityModule_ContributeMainWebViewActivity.MainWebViewActivitySubcomponent {
    private MainWebViewActivitySubcomponentImpl(MainWebViewActivity mainWebViewActivity) {

    }

    @Override
    public void inject(MainWebViewActivity mainWebViewActivity) {
      injectMainWebViewActivity(mainWebViewActivity);
    }

    /**
     * Same construction as the login subcomponent: a new store per call over the shared cached
     * Context.
     */
    private PreferenceStore getPreferenceStore() {
      return new PreferenceStore(DaggerAppComponent.this.provideContextProvider.get());
    }

    private LoginDataSource getLoginDataSource() {
      return new LoginDataSource(DaggerAppComponent.this.provideRetrofitBuilderProvider.get());
    }

    private LoginRepository getLoginRepository() {
      return new LoginRepository(getPreferenceStore(), getLoginDataSource());
    }

    /**
     * As with the login screen, the directly injected PreferenceStore and the one inside the
     * LoginRepository are different objects over the same Context.
     */
    private MainWebViewActivity injectMainWebViewActivity(MainWebViewActivity instance) {
      MainWebViewActivity_MembersInjector.injectPreferenceStore(instance, getPreferenceStore());
      MainWebViewActivity_MembersInjector.injectLoginRepository(instance, getLoginRepository());
      return instance;
    }
  }
}
