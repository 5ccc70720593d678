/*
 * Persists settings objects by Java serialization, with one file per subclass in a cache folder
 * under the app's files directory. getCache returns the in-memory instance for a class. On first
 * use it loads that instance from its file, or it builds an empty one when there is no readable
 * file. Subclasses change fields on that shared instance and call writeCache to save all of it.
 * clearCache drops only the in-memory copy, so the next getCache reads the file again.
 */
package it.libero.cache

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

abstract class CacheHandler : Serializable {
    companion object {
        private val TAG = "CacheHandler"
        private val FOLDER = "/cache/"
        /**
         * Keyed by the class's simple name, which is also the file name that getFolderCache
         * builds.
         */
        private val instances = HashMap<String, CacheHandler>()

        fun <T : CacheHandler> getCache(context: Context, cacheClass: Class<T>): T? {
            try {
                if (!instances.containsKey(cacheClass.simpleName)) {
                    var cache = loadCache(context, cacheClass)
                    if (cache == null) {
                        // Needs an accessible no-arg constructor; if the call fails, control
                        // reaches the catches below and getCache returns null.
                        instances[cacheClass.simpleName] = cacheClass.newInstance()
                    } else {
                        instances[cacheClass.simpleName] = cache
                    }
                }
                return instances[cacheClass.simpleName] as T?
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            return null
        }

        private fun getFolderCache(context: Context, itemClass: Class<*>): String {
            val folderPath = File(context.filesDir.absoluteFile.toString() + FOLDER)
            if (!folderPath.exists()) {
                folderPath.mkdirs()
            }

            return folderPath.toString() + "/" + itemClass.simpleName
        }

        private fun <T : CacheHandler> loadCache(context: Context, loadClass: Class<T>): T? {
            val filename = getFolderCache(context, loadClass)
            var cache: T? = null
            try {
                FileInputStream(filename).use { fileIn ->
                    val ois = ObjectInputStream(fileIn)
                    cache = ois.readObject() as T

                    ois.close()
                    fileIn.close()
                }
                Log.d(TAG, "Read cache $filename")
            } catch (i: IOException) {
                Log.d(TAG, "Cache file will be created at: " + filename + " " + i.message)
            } catch (c: ClassNotFoundException) {
                Log.d(TAG, "Cache file will be created at: " + filename + " " + c.message)
            }

            return cache
        }

        fun <T : CacheHandler> clearCache(loadClass: Class<T>) {
            if (instances != null && instances.containsKey(loadClass.simpleName)) {
                instances.remove(loadClass.simpleName)
            }
        }
    }

    fun writeCache(context: Context) {
        val filename = getFolderCache(context, this.javaClass)
        try {
            val fileOut = FileOutputStream(filename)
            val out = ObjectOutputStream(fileOut)
            // Serializes every non-transient field, so a non-null field whose type is not
            // Serializable throws NotSerializableException, which the catch below only logs.
            out.writeObject(this)
            out.close()
            fileOut.close()
        } catch (i: IOException) {
            Log.d(TAG, "Error write cache $i")
        }

    }
}
