package it.taldalor.utility

import android.content.Context
import android.content.SharedPreferences

/**
 * Utility and constants regarding shared preferences.
 */
class PrefUtil
/**
 * Private constructor so this class can be initialised only from the inside - singleton purpose
 *
 * @param context The context passed on the creation of this instance
 */
private constructor(context: Context) {

    /**
     * The shared preferences instance for managing the application preferences
     */
    private val prefs: SharedPreferences

    /**
     * Whether the application is running for the first time
     */
    val isFirstRun: Boolean
        get() = prefs.getBoolean(PREF_FIRST_RUN, true)

    /**
     * Spazio occupato dall'applicazione in locale
     */
    var spazioOccupato: Long
        get() = prefs.getLong(PREF_SPAZIO_OCCUPATO, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putLong(PREF_SPAZIO_OCCUPATO, value)
            editor.apply()
        }

    init {
        val packageName = context.packageName
        prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
    }

    /**
     * Set whether the application is running for the first time
     *
     * @param request Whether the application is running for the first time
     */
    fun setFirstRun(request: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(PREF_FIRST_RUN, request)
        editor.apply()
    }

    /**
     * Get whether the application is awake.
     *
     * @return Whether the application is awake
     */
    fun isAwake(): Boolean {
        return prefs.getBoolean(PREF_IS_AWAKE, false)
    }

    /**
     * Set whether the application is awake.
     *
     * @param value Whether the application is awake
     */
    fun setAwake(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(PREF_IS_AWAKE, value)
        editor.apply()
    }

    companion object {

        /**
         * The first run key
         */
        private val PREF_FIRST_RUN = "PrefUtil.FIRST_RUN"

        /**
         * The key for whether the application is awake
         */
        private val PREF_IS_AWAKE = "PrefUtil.IS_AWAKE"

        /**
         * Spazio occupato dall'applicazione in locale
         */
        private val PREF_SPAZIO_OCCUPATO = "PrefUtil.SPAZIO_OCCUPATO"

        /**
         * The instance of this preference utility
         */
        var instance: PrefUtil? = null
            private set

        /**
         * Initialises the preferences for this application.
         *
         * @param context The context with which the preferences will be retrieved
         */
        fun init(context: Context) {
            if (instance == null) {
                instance = PrefUtil(context)
            }
        }
    }
}
