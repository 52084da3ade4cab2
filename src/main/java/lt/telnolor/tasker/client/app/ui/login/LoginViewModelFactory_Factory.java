/*
 * Creates a LoginViewModelFactory around a LoginRepository taken from its provider on each get().
 * The static newInstance builds the same factory from a repository the caller supplies.
 */
package lt.telnolor.tasker.client.app.ui.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import lt.telnolor.tasker.client.app.ui.data.LoginRepository;

public final class LoginViewModelFactory_Factory implements Factory<LoginViewModelFactory> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginViewModelFactory_Factory(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public LoginViewModelFactory get() {
    // Calling the repository provider here triggers the whole chain: preference store, data
    // source, Retrofit builder and the HTTP client.
    return newInstance(loginRepositoryProvider.get());
  }

  public static LoginViewModelFactory_Factory create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginViewModelFactory_Factory(loginRepositoryProvider);
  }

  public static LoginViewModelFactory newInstance(LoginRepository loginRepository) {
    return new LoginViewModelFactory(loginRepository);
  }
}
