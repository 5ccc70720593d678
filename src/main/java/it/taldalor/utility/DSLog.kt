/*
 * Wraps android.util.Log so that every level, from verbose to wtf, can be silenced through one
 * switch set by setEnableLog.
 */
package it.taldalor.utility

import android.util.Log

object DSLog {
    /**
     * Defaults to true, so logging stays on until setEnableLog(false) is called. The flag is
     * shared by the whole process.
     */
    private var LOG_ENABLED = true

    fun setEnableLog(enableLog: Boolean) {
        LOG_ENABLED = enableLog
    }

    fun d(TAG: String, message: String) {
        if (LOG_ENABLED) {
            Log.d(TAG, message)
        }
    }

    fun e(TAG: String, message: String) {
        if (LOG_ENABLED) {
            Log.e(TAG, message)
        }
    }

    fun w(TAG: String, message: String) {
        if (LOG_ENABLED) {
            Log.w(TAG, message)
        }
    }

    fun i(TAG: String, message: String) {
        if (LOG_ENABLED) {
            Log.i(TAG, message)
        }
    }

    fun v(TAG: String, message: String) {
        if (LOG_ENABLED) {
            Log.v(TAG, message)
        }
    }

    fun wtf(TAG: String, message: String) {
        if (LOG_ENABLED) {
            Log.wtf(TAG, message)
        }
    }
}
