/*
 * Wraps the app's REST endpoints. Each public method gets the Retrofit service from
 * ApiEndPointHandler, usually adds ApiEndPointHandler's default parameters, and then either
 * enqueues the call or runs it on the calling thread. Enqueued calls report back through a
 * ResponseInterface. A 2xx status passes the body, or the data inside an ApiResponse wrapper, to
 * onResponseLoaded. A network failure passes the throwable's message to onResponseFailed. Other
 * statuses go through one of two private helpers that pull a message or a code out of the JSON
 * error body. getTimone (through the private call helper) and getRefreshToken block instead, and
 * getRefreshToken stores or clears the saved credentials through AppSettings. The class keeps no
 * state of its own, but several methods read Params.instance, which must already be set up when
 * they run.
 */
package it.libero.rest

import android.content.Context
import android.net.Uri

import it.taldalor.utility.DSLog
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.libero.cache.AppSettings
import it.libero.rest.model.ConfServiceDeviceData
import it.libero.rest.model.arretrati.ArretratiPremiumResponse
import it.libero.rest.model.arretrati.ArretratiResponse
import it.libero.rest.model.arricchimenti.EnrichmentsResponse
import it.libero.rest.model.articles.ArticlesResponse
import it.libero.rest.model.device_status.DataDeviceStatus
import it.libero.rest.model.edicola.CharactersResponse
import it.libero.rest.model.edicola.IssueResponse
import it.libero.rest.model.edicola.News
import it.libero.rest.model.edicola.Newsstand
import it.libero.rest.model.edicola.NewsstandCollection
import it.libero.rest.model.edicola.RelatedResponse
import it.libero.rest.model.menu.MenuResponse
import it.libero.rest.model.ricerca.RicercaData
import it.libero.rest.model.ricerca.RicercaResponse
import it.libero.rest.response.ApiResponse

import java.io.IOException

import com.google.gson.Gson
import com.google.gson.JsonParseException

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Retrofit runs enqueue callbacks on Android's main thread by default, so the ResponseInterface
 * methods run there unless the service's Retrofit sets another callback executor. Each method asks
 * ApiEndPointHandler for the service anew, so nothing here caches a service or a response between
 * calls.
 */
class CallAPI {

    companion object {

        /**
         * One shared instance; the class holds no fields, so every caller can use it.
         * Read as CallAPI.instance or CallAPI.getInstance() (Java: CallAPI.Companion.getInstance()).
         */
        @get:JvmName("instanceValue")
        val instance = CallAPI()

        fun getInstance(): CallAPI = instance

        fun init() {

        }
    }

    /**
     * Runs the request synchronously on the calling thread, so it must not be used on Android's
     * main thread. A success status yields the converted body, and any other status yields the raw
     * error body. Whatever ends up as a ResponseBody is read into a String, so the result may be a
     * String instead of T. Any exception, including a failed read, is logged and gives null. The
     * cast at the end is unchecked, so a type mismatch only shows up where the caller uses the
     * value.
     */
    private fun <T> call(request: Call<T>): T? {

        DSLog.d("CallAPI", "URL: " + request.request().url)

        var returnValue: Any? = null

        try {
            val response = request.execute()
            returnValue = if (response.isSuccessful) {
                response.body()
            } else {
                response.errorBody()
            }

            // This covers both the error body and a success body declared as ResponseBody.
            // string() reads the whole stream and closes it.
            if (returnValue is ResponseBody) {
                returnValue = returnValue.string()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DSLog.e("CallAPI", "URL: " + request.request().url)
        }

        return returnValue as T?
    }

    /**
     * Delivers only result.data from the ApiResponse wrapper, which is null when the body, its
     * result or its data is missing. The body is logged at error level in both branches, so log
     * output alone does not tell success from failure.
     */
    fun getDeviceStatus(context: Context, responseInterface: ResponseInterface<DataDeviceStatus>) {
        ApiEndPointHandler
                .getApiService(context)
                .getDeviceStatus(ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<DataDeviceStatus>> {
                    override fun onResponse(call: Call<ApiResponse<DataDeviceStatus>>,
                                            response: Response<ApiResponse<DataDeviceStatus>>) {
                        if (response.isSuccessful) {
                            DSLog.e("getDeviceStatus", response.body()?.toString() ?: "BODY IS NULL")
                            responseInterface.onResponseLoaded(response?.body()?.result?.data)
                        } else {
                            DSLog.e("getDeviceStatus - ERROR", response.body()?.toString() ?: "BODY IS NULL")
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<DataDeviceStatus>>, t: Throwable) {
                        // The throwable's localized message may be null and is passed on as it is.
                        DSLog.e("getDeviceStatus - ERROR 2", "ON FAILURE")
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Reads Params.instance.deviceType with a non-null assertion while the request is being built.
     * If Params holds no device type, the call throws at once instead of reaching either callback.
     * On success, result.data is delivered and may be null.
     */
    fun getConfServiceDevice(context: Context, responseInterface: ResponseInterface<List<ConfServiceDeviceData>>) {
        ApiEndPointHandler
                .getApiService(context)
                .getConfServiceDevice(Params.instance?.deviceType!!, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<List<ConfServiceDeviceData>>> {
                    override fun onResponse(call: Call<ApiResponse<List<ConfServiceDeviceData>>>,
                                            response: Response<ApiResponse<List<ConfServiceDeviceData>>>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response?.body()?.result?.data)
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<List<ConfServiceDeviceData>>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Delivers only the url of the first entry, or "" if that url is null. A missing or empty data
     * list, or a non-success status, is reported as a failure.
     */
    fun getServiceUrl(context: Context, action: String, responseInterface: ResponseInterface<String>) {
        ApiEndPointHandler
                .getApiService(context)
                .getServiceUrl(action, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<List<ConfServiceDeviceData>>> {
                    override fun onResponse(call: Call<ApiResponse<List<ConfServiceDeviceData>>>,
                                            response: Response<ApiResponse<List<ConfServiceDeviceData>>>) {
                        if (response.isSuccessful) {
                            // The failure text comes from the server's result.message, which is
                            // empty when the body or its result carries none.
                            if (response.body()?.result?.data != null && !response.body()!!.result!!.data!!.isEmpty()) {
                                // Example: a data list with two entries whose urls are a and b
                                // delivers a, and b is ignored.
                                responseInterface.onResponseLoaded(response.body()!!.result!!.data?.get(0)?.url ?: "")
                            } else {
                                responseInterface.onResponseFailed(response.body()?.result?.message ?: "")
                            }
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<List<ConfServiceDeviceData>>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Sends the push parameters that ApiEndPointHandler builds from the token, instead of the
     * default parameters. On success the callback gets result.message, not any data, and that
     * message may be null.
     */
    fun postPushSubscribeToken(context: Context, token: String, responseInterface: ResponseInterface<String>) {
        ApiEndPointHandler
                .getApiService(context)
                .callPushSubscribe(ApiEndPointHandler.getPushParams(context, token))
                .enqueue(object : Callback<ApiResponse<Any>> {

                    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response?.body()?.result?.message)
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                        // Unlike the other failure handlers, this one uses message instead of
                        // localizedMessage and maps a null message to an empty string.
                        responseInterface.onResponseFailed(t.message ?: "")
                    }
                })
    }

    /**
     * Delivers the whole MenuResponse without unwrapping it. Retrofit gives a null body for a
     * success status with no content, so the caller must allow for a null value.
     */
    fun getMenu(context: Context, responseInterface: ResponseInterface<MenuResponse>) {
        ApiEndPointHandler.getApiService(context)
                .getMenu(ApiEndPointHandler
                        .getDefaultParams(context))
                .enqueue(object : Callback<MenuResponse> {

                    override fun onResponse(call: Call<MenuResponse>,
                                            response: Response<MenuResponse>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * The in-projection lets a caller pass a ResponseInterface typed on a supertype of
     * RicercaResponse. The map's entries go to the search endpoint together with the default
     * parameters, and the endpoint interface decides how they are encoded. The whole body is
     * delivered.
     */
    fun search(context: Context, solarQuery: HashMap<String, String>, responseInterface: ResponseInterface<in RicercaResponse>) {
        ApiEndPointHandler.getApiService(context)
                .search(solarQuery, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<RicercaResponse> {

                    override fun onResponse(call: Call<RicercaResponse>,
                                            response: Response<RicercaResponse>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<RicercaResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Delivers the whole Newsstand body, and the same null-body caveat as in getMenu applies.
     */
    fun getNewsstand(context: Context, responseInterface: ResponseInterface<Newsstand>) {
        ApiEndPointHandler.getApiService(context)
                .getNewsstand(
                        ApiEndPointHandler
                                .getDefaultParams(context))
                .enqueue(object : Callback<Newsstand> {

                    override fun onResponse(call: Call<Newsstand>,
                                            response: Response<Newsstand>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<Newsstand>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * collectionCode is sent as its own value ahead of the default parameters, and the whole
     * NewsstandCollection body is delivered.
     */
    fun getNewsstandDetail(context: Context, collectionCode: String, responseInterface: ResponseInterface<NewsstandCollection>) {
        ApiEndPointHandler.getApiService(context)
                .getNewsstandDetail(
                        collectionCode,
                        ApiEndPointHandler
                                .getDefaultParams(context))
                .enqueue(object : Callback<NewsstandCollection> {

                    override fun onResponse(call: Call<NewsstandCollection>,
                                            response: Response<NewsstandCollection>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<NewsstandCollection>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Only the caller's params are sent, with no default parameters added, so the caller must
     * include every field the endpoint needs. The full ApiResponse wrapper is delivered, not its
     * data, so the caller must read the result itself.
     */
    fun sendTracking(params: HashMap<String, String>, context: Context, responseInterface: ResponseInterface<ApiResponse<Any>>) {
        ApiEndPointHandler.getApiService(context).sendTracking(params)
                .enqueue(object : Callback<ApiResponse<Any>> {

                    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Follows the same contract as sendTracking. The caller's map is the only payload, and on
     * success the full ApiResponse wrapper is delivered.
     */
    fun deviceBuy(params: MutableMap<String, String>, context: Context, responseInterface: ResponseInterface<ApiResponse<Any>>) {
        ApiEndPointHandler.getApiService(context).deviceBuy(params)
                .enqueue(object : Callback<ApiResponse<Any>> {

                    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Sends only the default parameters and delivers the whole News body.
     */
    fun getNews(context: Context, responseInterface: ResponseInterface<News>) {
        ApiEndPointHandler.getApiService(context)
                .getNews(ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<News> {
                    override fun onResponse(call: Call<News>, response: Response<News>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<News>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * The three values are forwarded unchanged in the order newspaper, edition, issue, and the
     * whole IssueResponse is delivered.
     */
    fun getIssueDetail(context: Context, newspaper: String, edition: String, issue: String,
                       responseInterface: ResponseInterface<IssueResponse>) {

        ApiEndPointHandler.getApiService(context)
                .getIssueDetail(newspaper, edition, issue, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<IssueResponse> {
                    override fun onResponse(call: Call<IssueResponse>, response: Response<IssueResponse>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<IssueResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Takes the same three values in the same order as getIssueDetail, but calls the related
     * endpoint and delivers a RelatedResponse.
     */
    fun getIssueRelated(context: Context, newspaper: String, edition: String, issue: String,
                        responseInterface: ResponseInterface<RelatedResponse>) {

        ApiEndPointHandler.getApiService(context)
                .getIssueRelated(newspaper, edition, issue, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<RelatedResponse> {
                    override fun onResponse(call: Call<RelatedResponse>, response: Response<RelatedResponse>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<RelatedResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Sends only the default parameters and delivers the whole ArretratiPremiumResponse.
     */
    fun getArretratiPremium(context: Context,
                            responseInterface: ResponseInterface<ArretratiPremiumResponse>) {

        ApiEndPointHandler.getApiService(context)
                .getArretratiPremium(ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ArretratiPremiumResponse> {
                    override fun onResponse(call: Call<ArretratiPremiumResponse>, response: Response<ArretratiPremiumResponse>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ArretratiPremiumResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Sends only the default parameters and delivers the whole CharactersResponse.
     */
    fun getCharacters(context: Context, responseInterface: ResponseInterface<CharactersResponse>) {

        ApiEndPointHandler.getApiService(context)
                .getCharacters(ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<CharactersResponse> {
                    override fun onResponse(call: Call<CharactersResponse>, response: Response<CharactersResponse>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<CharactersResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Blocks the calling thread and uses its own Retrofit instance pointed at
     * Params.instance.endpointCognito, with a plain OkHttpClient, so none of ApiEndPointHandler's
     * setup applies to this request. Both endpointCognito and keyCognito are asserted non-null. An
     * IOException from execute is not caught here: it propagates to the caller and leaves the
     * stored credentials unchanged.
     */
    @Throws(IOException::class)
    fun getRefreshToken(context: Context) {
        val service = Retrofit.Builder()
                .baseUrl(Params.instance?.endpointCognito!!)
                .client(OkHttpClient())
                .build()
                .create(ApiEndpointInterfaces::class.java)

        // Sends the grant type refresh_token, the client key, and the stored refresh token, or an
        // empty string when none is stored.
        val response = service.getRefreshToken("refresh_token",
                Params.instance?.keyCognito!!,
                AppSettings.getRefreshToken(context) ?: "").execute()

        // Every outcome except a JSON body that contains access_token clears the token, refresh
        // token and username together, which leaves the user signed out. Example: a 400 status, an
        // empty body (JSONObject of an empty string throws) and a body like {"error":"x"} all
        // clear the three values.
        if (response.isSuccessful) {
            if (response.body() != null) {
                try {
                    // string() reads and closes the body. An IOException while reading is caught
                    // below and also clears the credentials.
                    val resultstring = response.body()!!.string()
                    val jsonResult = JSONObject(resultstring)
                    if (jsonResult.has("access_token")) {
                        // Only the access token is replaced, and the stored refresh token and
                        // username are kept as they are.
                        AppSettings.setToken(context, jsonResult.optString("access_token"))
                    } else {
                        AppSettings.setToken(context, null)
                        AppSettings.setRefreshToken(context, null)
                        AppSettings.setUsername(context, null)
                    }
                } catch (jsonexc: JSONException) {
                    jsonexc.printStackTrace()
                    AppSettings.setToken(context, null)
                    AppSettings.setRefreshToken(context, null)
                    AppSettings.setUsername(context, null)
                } catch (nullptr: NullPointerException) {
                    nullptr.printStackTrace()
                    AppSettings.setToken(context, null)
                    AppSettings.setRefreshToken(context, null)
                    AppSettings.setUsername(context, null)
                } catch (ioerr: IOException) {
                    ioerr.printStackTrace()
                    AppSettings.setToken(context, null)
                    AppSettings.setRefreshToken(context, null)
                    AppSettings.setUsername(context, null)
                }
            } else {
                AppSettings.setToken(context, null)
                AppSettings.setRefreshToken(context, null)
                AppSettings.setUsername(context, null)
            }
        } else {
            AppSettings.setToken(context, null)
            AppSettings.setRefreshToken(context, null)
            AppSettings.setUsername(context, null)
        }
    }

    /**
     * A non-success status reports result.code from the error body instead of result.msg, so
     * callers can branch on the server's code. On success the full ApiResponse is delivered.
     */
    fun getDeviceBind(context: Context, responseInterface: ResponseInterface<ApiResponse<Any>>) {
        ApiEndPointHandler.getApiService(context)
                .deviceBind(ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<Any>> {
                    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else
                            getErrorCodeMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Follows the same contract as getDeviceBind. The in-projection lets callers pass a
     * ResponseInterface typed on a supertype of ApiResponse<Any>.
     */
    fun getDeviceUnbind(context: Context, responseInterface: ResponseInterface<in ApiResponse<Any>>) {
        ApiEndPointHandler.getApiService(context)
                .deviceUnbind(ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<Any>> {
                    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else
                            getErrorCodeMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * A non-success response with a JSON error body is still delivered through onResponseLoaded,
     * so callers must inspect the returned ApiResponse to learn whether the issue is authorised.
     */
    fun getAuthIssue(context: Context, newspaper: String, edition: String, issue_date: String, responseInterface: ResponseInterface<ApiResponse<Any>>) {
        ApiEndPointHandler.getApiService(context)
                .authIssue(newspaper, edition, issue_date, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<Any>> {
                    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else {
                            // Only the raw class is passed to Gson, so the generic type is erased.
                            // Nested data comes back as Gson's default maps and lists, not typed
                            // models. An empty or non-JSON error body is reported as a failure.
                            val error = try {
                                Gson().fromJson(response.errorBody()!!.string(), ApiResponse<Any>().javaClass)
                            } catch (jsonExc: JsonParseException) {
                                null
                            }
                            if (error != null)
                                responseInterface.onResponseLoaded(error)
                            else
                                responseInterface.onResponseFailed(response.message())
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Blocks the calling thread through call, so it must run off the main thread. It returns the
     * parsed body on success, the error body as a String on a non-success status, or null if the
     * request throws.
     */
    fun getTimone(context: Context, newspaper: String, edition: String, issue: String): Any? {
        val response = ApiEndPointHandler.getApiService(context)
                .getTimone(newspaper, edition, issue, ApiEndPointHandler.getDefaultParams(context))
        return call(response)
    }

    /**
     * version is passed as a fourth value after newspaper, edition and issue. On success,
     * result.data is taken from the wrapper and may be null.
     */
    fun getEnrichments(context: Context, newspaper: String, edition: String, issue: String, version: String,
                       responseInterface: ResponseInterface<EnrichmentsResponse>) {

        ApiEndPointHandler.getApiService(context)
                .getEnrichments(newspaper, edition, issue, version, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<EnrichmentsResponse>> {
                    override fun onResponse(call: Call<ApiResponse<EnrichmentsResponse>>,
                                            response: Response<ApiResponse<EnrichmentsResponse>>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response?.body()?.result?.data)
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse<EnrichmentsResponse>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Only the edition goes with the default parameters, and the whole ArticlesResponse is
     * delivered.
     */
    fun getArticles(context: Context, edition: String, responseInterface: ResponseInterface<ArticlesResponse>) {
        ApiEndPointHandler.getApiService(context)
                .getArticles(edition, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ArticlesResponse> {
                    override fun onResponse(call: Call<ArticlesResponse>, response: Response<ArticlesResponse>) {
                        if (response.isSuccessful) {
                            responseInterface.onResponseLoaded(response.body())
                        } else {
                            getErrorMessageResponse(response, responseInterface)
                        }
                    }

                    override fun onFailure(call: Call<ArticlesResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Arguments reach the endpoint in a different order from this signature: the dates, start and
     * row come before words and highlight, and the fixed value pages is added. Keep both lists in
     * step whenever either one changes. start and row page through the results, and on success
     * result.data is delivered.
     */
    fun getSearch(context: Context, newspaper: String, edition: String, words: String,
                  dateFrom: String, dateTo: String, start: Int, row: Int, highlight: String,
                  responseInterface: ResponseInterface<RicercaData>) {
        ApiEndPointHandler.getApiService(context)
                .getSearch(newspaper, edition, dateFrom, dateTo, start, row, words, highlight, "pages",
                        ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ApiResponse<RicercaData>> {
                    override fun onResponse(call: Call<ApiResponse<RicercaData>>,
                                            response: Response<ApiResponse<RicercaData>>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response?.body()?.result?.data)
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ApiResponse<RicercaData>>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    fun getArchiveIndex(context: Context, newspaper: String, edition: String,
                        responseInterface: ResponseInterface<String>) {

        // The placeholders are swapped by plain text replacement. Example: newspaper AB and
        // edition CD give newspaper/AB/edition/CD/archive_index. A newspaper value that itself
        // contains @EDITION would also be replaced by the second step.
        var pathURL = "newspaper/@NEWSPAPER/edition/@EDITION/archive_index"
        pathURL = pathURL.replace("@NEWSPAPER", newspaper)
        pathURL = pathURL.replace("@EDITION", edition)

        try {
            // Builds the full URL by hand from Params.instance.endpoint and appends the query
            // values here instead of using getDefaultParams. Uri.Builder percent-encodes each
            // appended value.
            val url = Uri.parse(Params.instance?.endpoint + pathURL)
                    .buildUpon()
                    .appendQueryParameter("appid", context.packageName)
                    .appendQueryParameter("appversion", Utility.getAppVersion(context))
                    .appendQueryParameter("devicetype", Params.instance?.deviceType)
                    .appendQueryParameter("environment", Params.instance?.environment)
                    .appendQueryParameter("deviceid", UUIDHandler.getDeviceId(context))
                    .appendQueryParameter("marketplace", "google")
                    .appendQueryParameter("deviceplatform", "android")
                    .appendQueryParameter("devicemodel", Utility.getDeviceName())
                    .build().toString()


            // The try only covers building the URL and enqueuing the call. The callbacks run
            // later, outside it. On success the raw body text is delivered unparsed.
            ApiEndPointHandler.getApiService(context)
                    .getIndexArchive(url)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            if (response.isSuccessful) {
                                responseInterface.onResponseLoaded(response.body()!!.string())
                            } else {
                                getErrorMessageResponse(response, responseInterface)
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            responseInterface.onResponseFailed(t.localizedMessage)
                        }
                    })

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * anno and mese are sent together with the newspaper, and the whole ArretratiResponse is
     * delivered.
     */
    fun getArretratiIndex(context: Context, newspaper: String, anno: String, mese: String,
                          responseInterface: ResponseInterface<ArretratiResponse>) {
        ApiEndPointHandler.getApiService(context)
                .getArretratiIndex(newspaper, anno, mese, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ArretratiResponse> {
                    override fun onResponse(call: Call<ArretratiResponse>,
                                            response: Response<ArretratiResponse>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response?.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ArretratiResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Makes the same kind of request as getArretratiIndex but without a newspaper value, so the
     * endpoint gets only the year and month with the default parameters.
     */
    fun getArretrati(context: Context, anno: String, mese: String,
                     responseInterface: ResponseInterface<ArretratiResponse>) {
        ApiEndPointHandler.getApiService(context)
                .getArretrati(anno, mese, ApiEndPointHandler.getDefaultParams(context))
                .enqueue(object : Callback<ArretratiResponse> {
                    override fun onResponse(call: Call<ArretratiResponse>,
                                            response: Response<ArretratiResponse>) {
                        if (response.isSuccessful)
                            responseInterface.onResponseLoaded(response?.body())
                        else
                            getErrorMessageResponse(response, responseInterface)
                    }

                    override fun onFailure(call: Call<ArretratiResponse>, t: Throwable) {
                        responseInterface.onResponseFailed(t.localizedMessage)
                    }
                })
    }

    /**
     * Expects an error body shaped like {"result":{"msg":...}}. A missing "msg" gives an empty
     * string. If the body is not JSON or lacks "result", the HTTP status message is reported.
     */
    private fun getErrorMessageResponse(response: Response<*>,
                                        responseInterface: ResponseInterface<*>) {
        // string() consumes the error body, so any one response can pass through only one of the
        // two error helpers.
        try {
            responseInterface.onResponseFailed(
                    JSONObject(response.errorBody()!!.string())
                            .getJSONObject("result")
                            .optString("msg"))
        } catch (jsonExc: JSONException) {
            jsonExc.printStackTrace()
            responseInterface.onResponseFailed(response.message())
        } catch (ioExc: IOException) {
            ioExc.printStackTrace()
            responseInterface.onResponseFailed(response.message())
        }
    }

    /**
     * Parses the error body the same way as getErrorMessageResponse but reports result.code.
     * Example: the error body {"result":{"code":"X","msg":"Y"}} reports X, and a result without
     * code reports an empty string. A non-JSON body, or one without result, reports the HTTP
     * status message.
     */
    private fun getErrorCodeMessageResponse(response: Response<*>,
                                            responseInterface: ResponseInterface<*>) {
        try {
            responseInterface.onResponseFailed(
                    JSONObject(response.errorBody()!!.string())
                            .getJSONObject("result")
                            .optString("code"))
        } catch (jsonExc: JSONException) {
            jsonExc.printStackTrace()
            responseInterface.onResponseFailed(response.message())
        } catch (ioExc: IOException) {
            ioExc.printStackTrace()
            responseInterface.onResponseFailed(response.message())
        }
    }
}
