/*
 * Builds query-parameter maps for backend calls selected by the "act" value. Every public method
 * starts from getParams, which adds app name, app version, device id, device type and environment,
 * and then adds only the keys its own call needs. Each call builds a fresh HashMap, so a caller
 * can add to it without affecting later calls.
 */
package it.taldalor.flipper;

import android.content.Context;

import it.taldalor.utility.UUIDHandler;
import it.taldalor.utility.Utility;
import it.libero.rest.Params;

import java.util.HashMap;

public class HydraParams {



    private static HashMap<String, String> getParams(Context context, String act){
        HashMap<String, String> map = new HashMap<>();
        map.put("act", act);
        map.put("appname", "it.sbe.bonelliclassic.and");
        map.put("appversion", Utility.getAppVersion(context));
        map.put("deviceid", UUIDHandler.INSTANCE.getDeviceId(context));
        // isNormalScreen decides the form factor: true sends "MOBILE", false sends "TABLET".
        map.put("devicetype",(Utility.isNormalScreen(context))? "MOBILE": "TABLET");
        map.put("environment", String.valueOf(Params.Companion.getInstance().getEnvironment()));
        return map;
    }

    public static HashMap<String, String> getParamsService(Context context){
        return getParams(context, "service");
    }

    public static HashMap<String, String> getEditionList(Context context){
        return getParams(context, "editionslist");
    }

    public static HashMap<String, String> getNewsstand(Context context){
        return getParams(context, "newsstand");
    }

    public static HashMap<String, String> getArchive(Context context){
        return getParams(context, "archive");
    }

    public static HashMap<String, String> getAppNewsstand(Context context){
        return getParams(context, "app_newsstand");
    }


    /**
     * The timone request identifies one issue by newspaper, edition and issue code on top of the
     * common keys.
     */
    public static HashMap<String, String> getTimone(Context context, String newspaper, String edition, String issue){
        HashMap<String, String> map = getParams(context, "timone");
        map.put("newspaper", newspaper);
        map.put("edition", edition);
        map.put("issue", issue);
        return map;
    }

    public static HashMap<String, String> getEnrichments(Context context, String newspaper, String edition, String issue, String version){
        HashMap<String, String> map = getParams(context, "enrichment");
        map.put("newspaper", newspaper);
        map.put("edition", edition);
        map.put("issue", issue);
        map.put("version", version);
        return map;
    }

    /**
     * This overload sends its newspaper argument under the key "edition", not "newspaper".
     */
    public static HashMap<String, String> getArchive(Context context, String newspaper) {
        HashMap<String, String> map = getArchive(context);
        map.put("edition", newspaper);
        return map;
    }
}
