/*
 * Adds index operators to SharedPreferences so callers can write prefs[key] = value and read
 * prefs[key]. Writes go through an editor that is applied in the background, and reads look the
 * key up in the map of all stored entries.
 */
package lt.telnolor.tasker.client.app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Operators over SharedPreferences for String and Set<String> values.
 */
object PreferenceHelper {
    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Stores a String or a Set<String>; null removes the key.
     */
    operator fun SharedPreferences.set(key: String, value: Any?) {
        val editor = edit()
        // Each element of a Set is stored by its toString. A Set<Int> holding 1 and 2 therefore
        // reads back as the strings "1" and "2", and a cast to Set<Int> on read would not match.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> throw UnsupportedOperationException("Only String and Set<String> are stored")
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        editor.apply()
    }

    /**
     * The stored value, or null when the key is absent.
     */
    inline operator fun <reified T : Any> SharedPreferences.get(key: String): T? = all[key] as T?
}
