/*
 * Connects a login web page to the app: the page's JavaScript calls trigger with a JSON message,
 * and the message's action picks what happens. Start and error messages lock or unlock the close
 * view and the dialog's cancel. A login message is acted on only when the current page matches the
 * origin in scheme, host and port; it then stores the access and refresh tokens and asks the
 * server to bind the device. The bind result either reports success through the callback or
 * unlocks the dialog, and clears stored credentials and web storage when the device limit is
 * reached.
 */
package it.sbe.bonelliclassic.and.edicola.views.login;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebStorage;

import com.google.gson.Gson;

import it.taldalor.utility.Utility;
import it.libero.cache.AppSettings;
import it.libero.rest.CallAPI;
import it.libero.rest.ResponseInterface;
import it.libero.rest.response.ApiResponse;
import it.sbe.bonelliclassic.and.edicola.models.LoginPayload;

public class LoginWebInterface {

    private Context mContext;
    private String originUrl;
    /**
     * Written through setPageUrl and read in trigger, which Android runs on a background bridge
     * thread; volatile makes the latest page visible there.
     */
    private volatile String pageUrl;
    private LoginCallback loginCallback;
    /**
     * Set together with dialog only by the second constructor, so the null check on loginClose
     * also guards dialog.
     */
    private View loginClose;
    private Dialog dialog;

    public LoginWebInterface(Context c, LoginCallback loginCallback, String originUrl){
        mContext = c;
        this.loginCallback = loginCallback;
        this.originUrl = originUrl;
        this.pageUrl = originUrl;
    }

    public LoginWebInterface(Context c, LoginCallback loginCallback, String originUrl, Dialog dialog, View loginClose){
        mContext = c;
        this.loginCallback = loginCallback;
        this.originUrl = originUrl;
        this.pageUrl = originUrl;
        this.loginClose = loginClose;
        this.dialog = dialog;
    }

    // The page now shown in the web view, set as each page starts
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @JavascriptInterface
    public void trigger(String jsonStringData) {
        Gson gson = new Gson();
        LoginPayload payload = gson.fromJson(jsonStringData, LoginPayload.class);

        // Any action without a case here, like logout:start and socialLogin, does nothing.
        switch (payload.getAction()) {
            case "login:start":
                if(loginClose != null){
                    loginClose.setClickable(false);
                    dialog.setCancelable(false);
                }

                break;
            case "login:error":
                try {
                    if(loginClose != null){
                        loginClose.setClickable(true);
                        dialog.setCancelable(true);
                    }


                } catch (Exception e){
                    e.printStackTrace();
                    Log.d("LOGIN ERROR",  "Error exception " + e.getMessage());
                }

                break;
            case "login":
                // Only a page of the origin this bridge was added for may hand over a session
                Uri page = Uri.parse(pageUrl), origin = Uri.parse(originUrl);
                // Uri.getPort returns -1 when no port is written, so a page naming :443 fails
                // against an origin that leaves the port implicit.
                if (!origin.getScheme().equals(page.getScheme()) || !origin.getHost().equals(page.getHost()) || origin.getPort() != page.getPort()) break;
                // The tokens are saved before the bind call and stay saved unless the bind fails
                // with the device-limit code.
                AppSettings.Companion.setToken(mContext, payload.getData().getAccessToken());
                AppSettings.Companion.setRefreshToken(mContext, payload.getData().getRefreshToken());


                CallAPI.Companion.getInstance().getDeviceBind(mContext, new ResponseInterface<ApiResponse<Object>>() {
                    @Override
                    public void onResponseLoaded(ApiResponse<Object> response) {
                        // On success the close view stays locked while the callback finishes the
                        // login.
                        if(loginClose != null){
                            loginClose.setClickable(false);
                            dialog.setCancelable(false);
                        }


                        loginCallback.onLoginDone();
                    }

                    @Override
                    public void onResponseFailed(String errCode) {



                        // Only this error code clears the saved tokens and username; other
                        // failures just unlock the dialog.
                        if(errCode.equals("DEVICE_BIND_KO_MAX_DEVICES")){
                            Utility.alertErrore(mContext, "E' stato raggiunto il numero massimo di dispositivi associati.");

                            AppSettings.Companion.setToken(mContext,null);
                            AppSettings.Companion.setRefreshToken(mContext,null);
                            AppSettings.Companion.setUsername(mContext,null);
                            WebStorage.getInstance().deleteAllData();

                        }


                        if(loginClose != null){
                            loginClose.setClickable(true);
                            dialog.setCancelable(true);
                        }

                    }
                });

                break;
            case "logout:start":
                break;
            case "socialLogin":
                break;
        }
    }

    // Returns the value of the first cookie of the site whose entry contains the given name
    private String getCookie(String siteName, String cookieName){
        String cookieValue = null;
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            // Entries keep their leading space after splitting on semicolons; contains still finds
            // the name, and so also matches longer names holding it.
            String cookies[] = cookieManager.getCookie(siteName).split(";");
            for (String cki : cookies) {
                if (cki.contains(cookieName)) {
                    // The limit of 2 keeps any later equals signs in the value, so the entry
                    // token=x=y gives x=y.
                    return cki.split("=", 2)[1];
                }
            }
        }
        return cookieValue;
    }

}
