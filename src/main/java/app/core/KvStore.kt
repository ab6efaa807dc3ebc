/*
 * Wraps one private SharedPreferences file; put chooses the stored type from the value at run
 * time.
 */
package app.core

import android.content.Context

/**
 * Key-value store of login state and small settings, kept in SharedPreferences.
 */
class KvStore(context: Context) {
    private val prefs = context.getSharedPreferences("jalrenia_kv", Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        // Only Boolean and Int keep their type; anything else, a Long or Float included, is saved
        // as toString() and must be read back with getString.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() updates memory at once and writes to disk later, so a get right after put
        // already sees the value.
        editor.apply()
    }

    operator fun set(key: String, value: Any) = put(key, value)

    @JvmOverloads
    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    @JvmOverloads
    fun getInteger(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun clear() = prefs.edit().clear().apply()
}
