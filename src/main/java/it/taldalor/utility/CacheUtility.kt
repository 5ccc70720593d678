/*
 * Maps URLs to files under the app's private files directory, with one subfolder per level (0 for
 * temp, 1 for cache). Each file is named by Utility.MD5 of its URL. Every path lookup creates the
 * level folder if it is missing.
 */
package it.taldalor.utility

import android.content.Context
import java.io.File

object CacheUtility {

    private const val TAG = "CacheUtility"
    private const val FOLDER_CACHE = "CACHE"

    val LEVEL_TEMP = 0
    val LEVEL_CACHE = 1

    fun getTempFilePath(context: Context, url: String): String {
        return getFilePath(context, url, LEVEL_TEMP)
    }

    fun getCacheFilePath(context: Context, url: String): String {
        return getFilePath(context, url, LEVEL_CACHE)
    }

    fun deleteTempFolder(context: Context): Boolean {
        val folderCache = getFolderCache(context, LEVEL_TEMP)

        FileUtility.deleteFileOrFolder(File(folderCache))

        // Returns true whatever the deletion outcome.
        return true
    }

    fun deleteCacheFolder(context: Context): Boolean {
        val folderCache = getFolderCache(context, LEVEL_CACHE)

        FileUtility.deleteFileOrFolder(File(folderCache))

        return true
    }

    fun getFilePath(context: Context, url: String, level: Int): String {
        return getFolderCache(context, level) + Utility.MD5(url)
    }

    fun getFolderCache(context: Context, level: Int): String {
        // For level 1 this gives <filesDir>/CACHE/1/ with a trailing slash, so the hash can be
        // appended directly.
        val folderCache = context.filesDir.absolutePath + "/" + FOLDER_CACHE + "/" + level + "/"

        val dirCache = File(folderCache)

        if (!dirCache.exists()) {
            dirCache.mkdirs()
        }

        return folderCache
    }
}
