/*
 * Provides file and stream helpers for the app's private storage: reading files or assets into
 * strings, copying an asset into a folder once, recursive deletion, splitting paths and names,
 * writing a string to a file and extracting a zip archive. Every reading method funnels through
 * convertStreamToString or readFromBuffered, so results always have '\n' line endings, including
 * after the last line. Most methods catch their own errors and return "" or false, while the two
 * readFromFile overloads and copyFile let IOException reach the caller. unZipWithPwd checks every
 * entry with checkEntriesInsideFolder before extractAll, so a rejected archive writes no files.
 */
package it.taldalor.utility

import android.app.Activity
import android.content.Context
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream

object FileUtility {

    private val TAG = "FileUtility"

    /**
     * Returns the absolute path of the context's private files directory, with no trailing
     * separator, so callers append "/" themselves.
     */
    fun getApplicationFolder(activity: Context): String {
        return activity.filesDir.absolutePath
    }

    /**
     * The returned path ends with "/", so a file name can be appended directly; mkdir creates only
     * the last level and its result is not checked.
     */
    fun getFolderCover(activity: Activity): String {
        val coverPath = getApplicationFolder(activity) + "/cover/"
        val cover = File(coverPath)
        if (!cover.exists()) cover.mkdir()
        return coverPath
    }

    fun deleteFileOrFolder(fileOrDirectory: String): Boolean {
        val f = File(fileOrDirectory)
        return deleteFileOrFolder(f)
    }

    @Throws(IOException::class)
    fun readFromFile(pathFile: String): String {
        // Unlike getStringFromFile, a missing or unreadable file surfaces here as an exception
        // instead of "".
        val fis = FileInputStream(File(pathFile))
        val node_string = convertStreamToString(fis)
        fis.close()
        return node_string

    }

    /**
     * A missing file and an empty file both yield "", so callers cannot tell them apart from the
     * result alone.
     */
    fun getStringFromFile(filePath: String): String {
        val fl = File(filePath)
        var ret = ""
        try {
            val fin = FileInputStream(fl)
            ret = convertStreamToString(fin)
            //Make sure you close all streams.
            fin.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Any IOException, for example an asset name that does not exist, is logged and turned into
     * "".
     */
    fun readFromAssets(activity: Activity, fileName: String): String {

        val mAssetManager = activity.assets
        try {
            //open the file for reading
            val iSt = mAssetManager.open(fileName)
            val reader = BufferedReader(InputStreamReader(iSt))

            return FileUtility.readFromBuffered(reader)
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

    }

    @Throws(IOException::class)
    fun readFromFile(file: File): String {
        val fis = FileInputStream(file)
        val node_string = convertStreamToString(fis)
        fis.close()
        return node_string
    }

    /**
     * Each line gets a '\n', including the last, so "a\r\nb" becomes "a\nb\n"; an error partway
     * through discards what was read and returns "". The caller owns the reader.
     */
    fun readFromBuffered(reader: BufferedReader): String {
        val total = StringBuilder()
        try {
            var line = reader.readLine()
            while (line != null) {
                total.append(line).append('\n')
                line = reader.readLine()
            }
            return total.toString()
        } catch (e: IOException) {
            return ""
        }

    }

    /**
     * Same line handling as readFromBuffered, but it wraps the stream itself using the default
     * charset; the stream is closed by the caller.
     */
    private fun convertStreamToString(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        var line: String? = null
        try {
            line = reader.readLine()
            while (line != null) {
                sb.append(line).append("\n")
                line = reader.readLine()
            }
        } catch (e: IOException) {
            return ""
        }

        return sb.toString()
    }


    /**
     * Copies an asset to destFolder/filename unless that path already exists, and returns the path
     * either way, even after a failed copy, so callers must check existence to detect failure.
     */
    fun salvaAsset(filename: String, destFolder: String, activity: Activity): String {

        val dest = "$destFolder/$filename"

        val fileDest = File(dest)

        if (fileDest.exists()) return dest

        val am = activity.assets
        try {
            am.open(filename).use { `is` ->
                FileOutputStream(dest).use { fos ->
                    copyFile(`is`, fos)
                    // Flushes before use closes the stream, so buffered bytes reach the file
                    // inside the try and any write error is caught here.
                    fos.flush()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A partial copy would pass the exists check above on the next call.
            fileDest.delete()
        }

        return dest

    }


    /**
     * This operation is irreversible!
     * @see deleteFileOrFolderExludeCover
     */

    fun deleteFileOrFolder(fileOrDirectory: File): Boolean {

        // Children are deleted first, depth first, because File.delete only removes a directory
        // once it is empty.
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles()) {
                FileUtility.deleteFileOrFolder(child)
            }
        }
        // No rename happens; this path, the original plus the current millis, is only what the log
        // line prints.
        val to = File(fileOrDirectory.absolutePath + System.currentTimeMillis())

        // The result reflects only the top-level item; a child that could not be deleted leaves
        // the directory non-empty, which then makes this return false.
        if (fileOrDirectory.delete()) {
            DSLog.e(TAG, "Eliminato file ${to.absolutePath}")
            return true
        }

        return false


    }

    /**
     * This operation is irreversible!
     * @see deleteFileOrFolder
     */

    fun deleteFileOrFolderExludeCover(fileOrDirectory: File): Boolean {

        // Deletes every direct child whose absolute path does not contain "/cover" in any case,
        // and keeps the directory itself. Both "files/cover" and "files/covers_old" survive, while
        // "files/x.txt" is deleted recursively. It returns false only when the argument is not a
        // directory, even if some deletions failed.
        val file = File(fileOrDirectory.absolutePath)

        if (file.isDirectory) {

            for (child in file.listFiles()) {
                if (!child.absolutePath.contains("/COVER", ignoreCase = true)) {
                    if (child.deleteRecursively()) {
                        DSLog.e(TAG, "Eliminato file ${child.absolutePath}")
                    }
                }
            }
        } else {
            return false
        }

        return true

    }


    fun fileExist(fileOrDirectory: File): Boolean {
        val file = File(fileOrDirectory.absolutePath)
        return file.exists()
    }


    fun getFileNameFromUrl(url: String): String {
        return try {
            url.substring(url.lastIndexOf('/') + 1)
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * Cuts at the last '.', so "a.tar.gz" gives "a.tar"; with no '.' the index is -1, substring
     * throws, and the result is "".
     */
    fun getFileNameWithoutExtension(name: String): String {
        return try {
            name.substring(0, name.lastIndexOf('.'))
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * Copies in 8 KiB chunks until read returns -1; neither stream is flushed or closed here.
     */
    @Throws(IOException::class)
    fun copyFile(`in`: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024 * 8)

        var read = `in`.read(buffer)
        while (read != -1) {

            out.write(buffer, 0, read)
            read = `in`.read(buffer)
        }
    }

    /**
     * FileWriter replaces any existing content, using the default charset; an IOException is
     * logged and reported as false.
     */
    fun writeStringAsFile(fileContents: String, pathFile: String): Boolean {
        try {
            val out = FileWriter(File(pathFile))
            out.write(fileContents)
            out.close()
            return true
        } catch (e: IOException) {
            DSLog.e("Writestringasfile", e.stackTrace.toString())
            return false
        }

    }

    fun getFolderPath(pathFile: String): String {

        // Splitting keeps trailing empty strings, so they are dropped first: "/a/b/" splits to
        // ["", "a", "b", ""] and becomes ["", "a", "b"].
        val parts = Regex("/").split(pathFile, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

        var folderPath = ""

        // Joins all parts but the last, each followed by "/": "/a/b/c.txt" gives "/a/b/", and
        // "c.txt" alone gives "".
        if (parts.size > 1) {
            for (i in 0..parts.size - 2) {
                folderPath = folderPath + parts[i] + "/"
            }
        }

        return folderPath
    }


    /**
     * The paths are concatenated without a separator, so pathFolderDest must end with one. A
     * password is applied only to encrypted archives, and any ZipException, including one from the
     * entry check, returns false.
     */
    fun unZipWithPwd(sourceFile: String, pathFolderDest: String, folderName: String, password: String): Boolean {

        return try {
            val zipFile = ZipFile(pathFolderDest + sourceFile)

            if (zipFile.isEncrypted) {
                zipFile.setPassword(password)
            }

            checkEntriesInsideFolder(zipFile, File(pathFolderDest + folderName))

            zipFile.extractAll(pathFolderDest + folderName)

            true
        } catch (e: ZipException) {
            e.printStackTrace()
            false
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    @Throws(ZipException::class, IOException::class)
    private fun checkEntriesInsideFolder(zipFile: ZipFile, destDir: File) {
        // Canonical paths resolve ".." and symlinks, and the trailing separator stops a sibling
        // such as "/d/outside" from matching the prefix of "/d/out".
        val destPath = destDir.canonicalPath
        val destPrefix = if (destPath.endsWith(File.separator)) destPath else destPath + File.separator
        for (header in zipFile.fileHeaders) {
            val name = (header as FileHeader).fileName
            val target = File(destDir, name).canonicalPath
            // With destination "/d/out", an entry "../e.txt" resolves to "/d/e.txt" and is
            // rejected. An entry resolving to the folder itself is allowed.
            if (target != destPath && !target.startsWith(destPrefix)) {
                throw ZipException("Entry outside destination folder: $name")
            }
        }
    }

}
