/*
 * Builds device and installation identifiers and MD5-based hashes from them. getUUID chooses the
 * device id from the Android ID, then the build serial, then a random UUID stored in a file under
 * filesDir, and caches the result for the life of the process. getHashSku first replaces the
 * shared cntrlcd with a new value and then hashes "deviceId:sku:cntrlcd:secret" to lowercase hex.
 * A caller that needs the control code used in that hash reads cntrlcd right after calling
 * getHashSku.
 */
package it.taldalor.utility

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.UUID

object UUIDHandler {

    private var mDeviceId: String? = null
    private var mInstallationId: String? = null
    val HASH_SECRET = "HASH_SECRET_PLACEHOLDER"
    private val INSTALLATION_ID_FILENAME = "INSTALLATION_ID"
    private val FILE_MODE_READ_ONLY = "r"
    var cntrlcd: String? = null
        private set

    /**
     * Synchronized, so the id file is created and read at most once per process; any failure
     * becomes a RuntimeException.
     */
    @Synchronized
    fun getInstallationId(context: Context): String {
        if (mInstallationId == null) {
            val installation = File(context.filesDir, INSTALLATION_ID_FILENAME)
            try {
                // The first run writes a random UUID, and later calls and launches read the same
                // value back, so it stays stable until app data is cleared.
                if (!installation.exists())
                    writeInstallationId(installation)

                mInstallationId = readInstallationId(installation)

            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }
        return mInstallationId!!
    }

    @Throws(IOException::class)
    private fun readInstallationId(installation: File): String {
        // Reads the whole file into a string; the stored UUID is ASCII, so the default charset
        // returns it unchanged.
        val f = RandomAccessFile(installation, FILE_MODE_READ_ONLY)
        val bytes = ByteArray(f.length().toInt())
        f.readFully(bytes)
        f.close()

        return String(bytes)
    }

    @Throws(IOException::class)
    private fun writeInstallationId(installation: File) {
        val out = FileOutputStream(installation)
        val id = UUID.randomUUID().toString()
        out.write(id.toByteArray())
        out.close()
    }

    fun getUUID(context: Context): String {
        // The infix records the source: "a" for Android ID, "s" for serial, "i" for installation
        // id. For example, an Android ID of "abc123" gives "android-a-abc123". Null, empty and one
        // fixed Android ID value fall through to the next option.
        if (mDeviceId == null) {
            // read Android ID as first option
            var id: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            //Avoid NULL pointer
            if(id != null && id != "" && !id!!.equals("9774d56d682e549c", ignoreCase = true)) {
                mDeviceId = "android-a-" + id!!
            } else if(Build.SERIAL != null && Build.SERIAL != "") {
                // read device Serial as second option
                id = Build.SERIAL
                mDeviceId = "android-s-" + id
            } else {
                //Create an app specific installation id as last option
                mDeviceId = "android-i-" + getInstallationId(context)
            }

        }
        return mDeviceId!!
    }


    fun getHashSku(sku: String, context: Context): String {

        // Must run before the hash is built, because getHash reads the freshly set cntrlcd.
        generateCntrlCd()

        val deviceUuid = getDeviceId(context)

        return getHash(deviceUuid, sku, cntrlcd, HASH_SECRET)

    }

    fun getHash(deviceId: String, secret: String): String? {
        // Returns Base64 of the MD5 digest, or null when MD5 is unavailable.
        return generateMD5Base64(deviceId + ":" + secret)
    }


    fun getHash(deviceId: String, productId: String, cntrlcd: String?, secret: String): String {
        // A null cntrlcd is inserted as the text "null" by string concatenation.
        return md5(deviceId + ":" + productId + ":" + cntrlcd + ":" + secret)
    }

    private fun generateMD5Base64(s: String): String? {

        var ret: String? = null

        try {

            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray())

            // Flag 0 is Base64.DEFAULT, which adds line breaks, so the next line strips them.
            val ByteToB64 = Base64.encodeToString(digest.digest(), 0)
            ret = ByteToB64.replace("\n".toRegex(), "")

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ret

    }

    fun getDeviceId(context: Context): String {
        return getUUID(context)
    }

    private fun getHash(url: String): String {
        var md5 = ""
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(url.toByteArray())
            val messageDigest = digest.digest()
            val number = BigInteger(messageDigest)
            md5 = number.abs().toString(16)

            // The hex is left-padded with zeros to 32 characters; if MD5 is unavailable, the input
            // comes back unchanged.
            while (md5.length < 32) {
                md5 = "0$md5"
            }
        } catch (e: NoSuchAlgorithmException) {
            return url
        }

        return md5

    }

    private fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = java.security.MessageDigest
                    .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking turns a signed byte into 0..255, so byte -1 becomes "ff" and byte 10
                // becomes "a", which is then padded to "0a".
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2)
                    h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Returned only when MD5 is unavailable; otherwise the result is always 32 hex characters.
        return ""
    }

    fun generateCntrlCd() {
        val rand = Random()
        // n lies in 0..9999, so cntrlcd is the timestamp, a '-', and up to four digits.
        val n = rand.nextInt(10000)

        cntrlcd = Utility.getCurrentTimeStamp() + "-" + n
    }


}
