package it.libero.rest

import android.content.Context
import com.google.gson.GsonBuilder
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.libero.cache.AppSettings
import it.sbe.bonelliclassic.and.BuildConfig
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiEndPointHandler {

    private val TAG = "ApiEndPointHandler"

    /**
     * Metodo chiamato per avere un oggetto OkHttpClient da usare con Retrofit2
     * per il richiamo dei web services
     *
     * @param context contesto a cui è legato il client
     * @return OkHttpClient Oggetto per richiamo web service
     */
    fun getOkHttpClient(context: Context): OkHttpClient {

        // Read once when the client is built. The interceptor keeps using this value until the
        // authenticator reassigns it.
        var token: String? = AppSettings.getToken(context)

        val httpClient = OkHttpClient.Builder()
        // Adds the bearer header to every request when a token exists. Without one, requests go
        // out unauthenticated.
        httpClient.addInterceptor(Interceptor { chain ->
            val requestBuilder = chain.request().newBuilder()

            if (token != null) {
                requestBuilder.header("Authorization", "Bearer $token")
            }

            chain.proceed(requestBuilder.build())
        })

        val logging = HttpLoggingInterceptor()
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Only a debug build logs full request and response bodies, which carry the tokens. The
        // Authorization header value is masked in the log.
        logging.redactHeader("Authorization")

        httpClient.addInterceptor(logging)

        // OkHttp calls this on an auth challenge. Returning null hands back the failing response,
        // and returning a request retries with it.
        httpClient.authenticator { route, response ->
            // If we get a 401, we need to refresh the token
            if (response.code == 401) {
                // The token is re-read from AppSettings after this call, so a refresh that stores
                // a new token is used for the retry.
                CallAPI.getInstance()!!.getRefreshToken(context)
            }
            // Also updates the captured token, so later requests through the interceptor send the
            // new value.
            token = AppSettings.getToken(context)
            // With no stored token there is no retry, and the caller receives the 401.
            if (token == null) {
                null
            } else {
                response
                        .request
                        .newBuilder()
                        .header("Authorization", "Bearer $token")
                        .build()
            }
        }


        return httpClient.build()
    }

    /**
     * Metodo chiamato per avere un oggetto Retrofit2 al quale attraverso il
     * metodo create viene passato la classe che deve implementare l'interfaccia
     *
     * @param context          contesto in cui viene usato l'istanza
     * @param useConverter     se true vengono aggiunti i converter Scalars e Gson
     * e il call adapter della libreria RxJava
     * @param ENDPOINT endpoint che viene usato per lo swap con l'endpoint di default
     * @return implementazione dell'interfaccia ApiEndpointInterfaces
     */

    @JvmOverloads
    fun getApiService(context: Context,
                      useConverter: Boolean = true,
                      ENDPOINT: String = Params.instance?.endpoint!!): ApiEndpointInterfaces {
        val gson = GsonBuilder()
                .registerTypeAdapterFactory(WorkaroundGson())
                .create()


        // Retrofit rejects a base URL that is malformed or does not end with "/".
        val builder = Retrofit.Builder()
                .baseUrl(ENDPOINT)
                .client(getOkHttpClient(context))


        // Without converters only raw body types work, and no RxJava call adapter is registered.
        if (useConverter) {
            // Scalars comes first so String and primitive bodies are read as plain text instead of
            // parsed as JSON.
            builder.addConverterFactory(ScalarsConverterFactory.create())
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }

        val retrofit = builder.build()
        return retrofit.create(ApiEndpointInterfaces::class.java)

    }

    /**
     * metodo chiamato per avere tutti i parametri richiesti dai web services
     *
     * @param context contesto in cui è stato chiamato l'intent
     * @return restituisce la mappa dei parametri
     */


    fun getDefaultParams(context: Context): HashMap<String, String> {
        // Params.init must have run first, because reading Params.instance before that throws.
        val headerTable = HashMap<String, String>()
        headerTable["appid"] = context.packageName
        headerTable["appversion"] = Utility.getAppVersion(context)
        headerTable["devicetype"] = Params.instance?.deviceType!!
        headerTable["environment"] = Params.instance?.getEnvironment()!!
        headerTable["deviceid"] = UUIDHandler.getDeviceId(context)

        headerTable["marketplace"] = "google"
        headerTable["deviceplatform"] = "android"
        headerTable["devicemodel"] = Utility.getDeviceName()

        return headerTable
    }

    /**
     * metodo chiamato per avere tutti i parametri richiesti per la registrazione del push
     *
     * @param context contesto in cui è stato chiamato l'intent
     * @param push_token token per la registrazione del push
     * @return restituisce la mappa dei parametri
     */


    fun getPushParams(context: Context, push_token: String): HashMap<String, String> {
        // Same base fields as getDefaultParams plus push token, locale and OS data. The shared
        // fields are kept in step by hand.
        val headerTable = HashMap<String, String>()
        headerTable["appid"] = context.packageName
        headerTable["appversion"] = Utility.getAppVersion(context)
        headerTable["devicetype"] = Params.instance?.deviceType!!
        headerTable["environment"] = Params.instance?.getEnvironment()!!
        headerTable["deviceid"] = UUIDHandler.getDeviceId(context)

        headerTable["marketplace"] = "google"
        headerTable["deviceplatform"] = "android"
        headerTable["devicemodel"] = Utility.getDeviceName()
        headerTable["push_token"] = push_token
        // Full locale string, e.g. "it_IT", unlike Params.devicelang, which holds only the
        // language, e.g. "it".
        headerTable["devicelang"] = Locale.getDefault().toString()
        headerTable["osname"] = "Android"
        headerTable["osversion"] = android.os.Build.VERSION.RELEASE

        return headerTable
    }


}
