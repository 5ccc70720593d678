/*
 * Keeps a downloaded copy of the newsstand web interface in step with the version the server
 * reports, and builds the URL of its local HTML pages. downloadEdicola asks the server for the
 * current interface version and URL and compares the version with the one saved in shared
 * preferences. If they differ, it downloads the zip into a folder named after the new version,
 * unpacks it, removes the old version's folder and records the new version. The page URLs carry
 * app, device and login parameters in their query string.
 */
package it.taldalor.flipper.article;

import android.content.Context;

import it.taldalor.AppNewsstand;
import it.taldalor.flipper.HydraParams;
import it.taldalor.flipper.downloader.call.CallHandler;
import it.taldalor.flipper.newsstand.NewsstandContainer;
import it.taldalor.sfogliatore.R;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.FileUtility;
import it.taldalor.utility.UUIDHandler;
import it.taldalor.utility.Utility;
import it.taldalor.utility.ZipUtility;
import it.taldalor.utility.network.NetworkUtility;
import it.libero.cache.AppSettings;

import java.io.File;
import java.io.IOException;

public class EdicolaGuidHandler {

    private static final String TAG = "EdicolaGuidHandler";
    /**
     * Returned before any version has been saved, so the first server reply with any other version
     * triggers a download.
     */
    private static final String DEFAULT_GUI_VERSION = "0.0.0";
    private static final String SP_GUIVERSION = "SP_GUIVERSION";

    public enum RESULT {
        UPDATED,
        UPDATE_NOT_NEEDED,
        FAILED
    }

    /**
     * Returns FAILED when the server call gives null or when the download or unzip fails,
     * UPDATE_NOT_NEEDED when the versions match, and UPDATED when both download and unzip succeed.
     */
    public static RESULT downloadEdicola(Context context, NetworkUtility.DownloadListener listener) throws IOException {
        String currentVersion = getCurrentGuiVersion(context);
        AppNewsstand appNewsstand = CallHandler.call(context,
                context.getString(R.string.hydra_endpoint),
                HydraParams.getAppNewsstand(context),
                AppNewsstand.class);
        RESULT result = RESULT.FAILED;
        if(null != appNewsstand && !appNewsstand.getGuiVersion().equals(currentVersion)) {

            String urlEdicola = appNewsstand.getUrl();
            String folderEDicola = getFolderEdicole(context);
            String[] splittedPath = urlEdicola.split("/");
            String folderDownload = folderEDicola + appNewsstand.getGuiVersion() + "/";
            String oldFolder = folderEDicola + currentVersion + "/";
            String zipFileName = splittedPath[splittedPath.length -1];
            String localFile = folderDownload + zipFileName;

            File file = new File(folderDownload);
            boolean createFoldersResult = false;
            if(!file.exists()) {
                createFoldersResult = file.mkdirs();
            }

            // The entries of the version folder are only logged.
            File[] folders = file.listFiles();

            for(File fol : folders) {
                DSLog.INSTANCE.d(TAG, "Cartelle presenti " + fol.getAbsolutePath());
            }

            boolean downloadFileResult = NetworkUtility.downloadFile(context, urlEdicola, localFile, listener, false);
            boolean unzipAndCopyResult = ZipUtility.unpackZip(folderDownload, zipFileName);
            DSLog.INSTANCE.d(TAG, "Url Edicola " + urlEdicola);
            DSLog.INSTANCE.d(TAG, "Scaricata edicola " + localFile + " DownloadFile " +  downloadFileResult + " Unzip " + unzipAndCopyResult + " Creata " + createFoldersResult);

            // The new version is recorded whenever unzipping succeeds, even if the download
            // reported failure or the old folder could not be deleted.
            if(unzipAndCopyResult) { // si elimina la vecchia versione di edicola
                boolean deleteResult = FileUtility.INSTANCE.deleteFileOrFolder(oldFolder);
                setNewGuiVersion(context, appNewsstand.getGuiVersion());
                DSLog.INSTANCE.d(TAG, "Eliminata edicola vecchia " + currentVersion + " " + oldFolder + " result " + deleteResult);
            }

            // si elimina lo zip
            boolean deleteZipResult = false;
            // The zip is kept when unpacking failed.
            if(unzipAndCopyResult) {
                deleteZipResult = FileUtility.INSTANCE.deleteFileOrFolder(localFile);
            }
            DSLog.INSTANCE.d(TAG, "Eliminato " + localFile + " result " + deleteZipResult);

            if(downloadFileResult && unzipAndCopyResult) {
                result = RESULT.UPDATED;
            }
        } else if(null != appNewsstand) {
            result = RESULT.UPDATE_NOT_NEEDED;
        }
        return result;
    }

    public static String getCurrentGuiVersion(Context context) {
        return context.getSharedPreferences(
                context.getPackageName(),
                Context.MODE_PRIVATE).getString(SP_GUIVERSION, DEFAULT_GUI_VERSION);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean setNewGuiVersion(Context context, String grapichVersion) {
        return context.getSharedPreferences(
                context.getPackageName(),
                Context.MODE_PRIVATE).edit().putString(SP_GUIVERSION, grapichVersion).commit();
    }

    private static String getFolderEdicole(Context context) {
        // The download target under the app's private files folder.
        return context.getFilesDir() + "/edicola/";
    }

    public static String getFolderEdicola(Context context) {
        // The path used for the page URLs, which points into the packaged assets rather than the
        // download folder.
        return "android_asset/edicola/";
    }

    public static String getPathHtml(Context context) {
        return getPathHtml(context, "home.html");
    }
    public static String getPathOffline(Context context) { return getPathHtml(context, "home_offline.html"); }

    public static String getPathHtml(Context context, String fileName) {

        String path = "file:///";

        path += getFolderEdicola(context) + fileName + "?";
        path += "appname=it.sbe.bonelliclassic.and&";
        path += "appversion=" + Utility.getAppVersion(context) + "&";
        path += "guiversion=" + getCurrentGuiVersion(context) + "&";
        path += "deviceid=" + UUIDHandler.INSTANCE.getDeviceId(context) + "&";
        path += "edition=" + NewsstandContainer.getCurrentEditionCode(context) + "&";
        path += "subscribed=" + (AppSettings.Companion.isLogged(context) ? 1 : 0)+ "&";
        path += "env=" + context.getString(R.string.environment_string) + "&";
        path += "devicemodel=android";

        return path;
    }
}
