/*
 * Creates a PreferenceStore from a Context that it requests from its provider on every get().
 */
package lt.telnolor.tasker.client.app.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStore_Factory implements Factory<PreferenceStore> {
  private final Provider<Context> contextProvider;

  public PreferenceStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    // Because a new PreferenceStore is constructed on each call, one store is shared only if the
    // binding is scoped elsewhere in the graph.
    return newInstance(contextProvider.get());
  }

  public static PreferenceStore_Factory create(Provider<Context> contextProvider) {
    return new PreferenceStore_Factory(contextProvider);
  }

  public static PreferenceStore newInstance(Context context) {
    return new PreferenceStore(context);
  }
}
