/*
 * Keeps the username, the tokens, the device status and a first-launch flag in one serializable
 * object that CacheHandler loads once and then holds in memory. Getters read that shared instance.
 * Setters change one field and then rewrite the whole object to its file. A failed write is only
 * logged, so the value in memory still changes.
 */
package it.libero.cache

import android.content.Context
import it.libero.rest.model.device_status.DataDeviceStatus

class AppSettings : CacheHandler() {

    private var username: String? = null
    private var token: String? = null
    private var refreshToken: String? = null
    private var deviceStatus: DataDeviceStatus? = null
    private var firstTime: Boolean? = null

    companion object {

        /**
         * The !! throws if CacheHandler.getCache returns null, which happens only when creating a
         * fresh instance fails.
         */
        private fun getCache(context: Context): AppSettings {
            return CacheHandler.getCache(context, AppSettings::class.java)!!
        }

        fun getUsername(context: Context): String? {
            return getCache(context).username
        }

        fun setUsername(context: Context, username: String?) {
            val cache = getCache(context)
            cache.username = username
            cache.writeCache(context)
        }

        fun getToken(context: Context): String? {
            return getCache(context).token
        }

        fun setToken(context: Context, token: String?) {
            val cache = getCache(context)
            cache.token = token
            cache.writeCache(context)
        }

        fun getRefreshToken(context: Context): String? {
            return getCache(context).refreshToken
        }

        fun setRefreshToken(context: Context, refreshToken: String?) {
            val cache = getCache(context)
            cache.refreshToken = refreshToken
            cache.writeCache(context)
        }


        fun getDeviceStatus(context: Context): DataDeviceStatus? {
            return getCache(context).deviceStatus
        }

        fun saveDeviceStatus(context: Context, deviceStatus: DataDeviceStatus?) {
            val cache = getCache(context)
            cache.deviceStatus = deviceStatus
            cache.writeCache(context)
        }

        /**
         * An empty token counts as logged out: a token of "" gives false, and only a non-empty
         * string gives true.
         */
        fun isLogged(context: Context): Boolean {
            val token = getToken(context)
            return token != null && token.isNotEmpty()

        }

        /**
         * An unset flag reads as true, so a fresh install or a value set to null reports a first
         * launch until setFirstTime(context, false) is saved.
         */
        fun getFirstTime(context: Context): Boolean {
            val cache = getCache(context)
            return if (cache.firstTime != null) {
                cache.firstTime!!
            } else {
                true
            }
        }

        fun setFirstTime(context: Context, firstTime: Boolean?) {
            val cache = getCache(context)
            cache.firstTime = firstTime
            cache.writeCache(context)
        }
    }


}
