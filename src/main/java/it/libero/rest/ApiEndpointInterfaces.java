/*
 * Declares the HTTP calls of the service for Retrofit, which builds an implementation whose
 * methods each return a Call; nothing is sent until the caller executes or enqueues it. Path
 * segments come from @Path arguments, and most other request values come from a map. GET and
 * DELETE calls put the map's entries in the query string, while form POSTs send them as
 * url-encoded fields. Most calls decode into a typed model, some wrap the data in ApiResponse, and
 * a few return the raw ResponseBody for the caller to read.
 */
package it.libero.rest;

import java.util.List;
import java.util.Map;

import it.libero.rest.model.ConfServiceDeviceData;
import it.libero.rest.model.arretrati.ArretratiPremiumResponse;
import it.libero.rest.model.arretrati.ArretratiResponse;
import it.libero.rest.model.arricchimenti.EnrichmentsResponse;
import it.libero.rest.model.articles.ArticlesResponse;
import it.libero.rest.model.device_status.DataDeviceStatus;
import it.libero.rest.model.edicola.CharactersResponse;
import it.libero.rest.model.edicola.IssueResponse;
import it.libero.rest.model.edicola.News;
import it.libero.rest.model.edicola.Newsstand;
import it.libero.rest.model.edicola.NewsstandCollection;
import it.libero.rest.model.edicola.RelatedResponse;
import it.libero.rest.model.menu.MenuResponse;
import it.libero.rest.model.ricerca.RicercaData;
import it.libero.rest.model.ricerca.RicercaResponse;
import it.libero.rest.response.ApiResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The REST service behind CallAPI, relative to the REST base (Params.endpoint); getRefreshToken is
 * relative to the Cognito base. Maps are the default request data of ApiEndPointHandler.
 */
public interface ApiEndpointInterfaces {

    /**
     * Each map entry becomes one query parameter, so {"a":"b"} requests device/status?a=b.
     */
    @GET("device/status")
    Call<ApiResponse<DataDeviceStatus>> getDeviceStatus(@QueryMap Map<String, String> params);

    @GET("conf/service/device/{devicetype}")
    Call<ApiResponse<List<ConfServiceDeviceData>>> getConfServiceDevice(@Path("devicetype") String deviceType,
                                                                      @QueryMap Map<String, String> params);

    /**
     * Same response shape as getConfServiceDevice, with action filling the last path segment.
     */
    @GET("conf/service/{action}")
    Call<ApiResponse<List<ConfServiceDeviceData>>> getServiceUrl(@Path("action") String action,
                                                               @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("push/subscribe")
    Call<ApiResponse<Object>> callPushSubscribe(@FieldMap Map<String, String> pushParams);

    @GET("menu")
    Call<MenuResponse> getMenu(@QueryMap Map<String, String> params);

    /**
     * Both maps go into one query string, the query entries first and then params, so a key
     * present in both is sent twice.
     */
    @GET("search")
    Call<RicercaResponse> search(@QueryMap Map<String, String> query, @QueryMap Map<String, String> params);

    @GET("newsstand")
    Call<Newsstand> getNewsstand(@QueryMap Map<String, String> params);

    @GET("newsstand/{code}")
    Call<NewsstandCollection> getNewsstandDetail(@Path("code") String collectionCode,
                                                 @QueryMap Map<String, String> params);

    /**
     * Tracking data goes as form fields, as in callPushSubscribe and deviceBuy.
     */
    @FormUrlEncoded
    @POST("track")
    Call<ApiResponse<Object>> sendTracking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("device/buy")
    Call<ApiResponse<Object>> deviceBuy(@FieldMap Map<String, String> params);

    @GET("news")
    Call<News> getNews(@QueryMap Map<String, String> params);

    /**
     * The three path arguments build the issue address; getIssueRelated below adds /related to the
     * same address.
     */
    @GET("newspaper/{newspaper}/edition/{edition}/issue/{issue}")
    Call<IssueResponse> getIssueDetail(@Path("newspaper") String newspaper, @Path("edition") String edition,
                                       @Path("issue") String issue, @QueryMap Map<String, String> params);

    @GET("newspaper/{newspaper}/edition/{edition}/issue/{issue}/related")
    Call<RelatedResponse> getIssueRelated(@Path("newspaper") String newspaper, @Path("edition") String edition,
                                          @Path("issue") String issue, @QueryMap Map<String, String> params);

    @GET("arretrati/premium")
    Call<ArretratiPremiumResponse> getArretratiPremium(@QueryMap Map<String, String> params);

    @GET("characters")
    Call<CharactersResponse> getCharacters(@QueryMap Map<String, String> params);

    /**
     * Sends the three OAuth2 form fields and returns the raw body, so the caller parses the token
     * JSON itself.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<ResponseBody> getRefreshToken(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                       @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("devices/bind")
    Call<ApiResponse<Object>> deviceBind(@FieldMap Map<String, String> params);

    /**
     * This DELETE sends no body; its map goes into the query string, as in the GET calls.
     */
    @DELETE("devices/unbind")
    Call<ApiResponse<Object>> deviceUnbind(@QueryMap Map<String, String> params);

    @GET("newspaper/{newspaper}/edition/{edition}/issue/{issue_date}/auth")
    Call<ApiResponse<Object>> authIssue(@Path("newspaper") String newspaper, @Path("edition") String edition,
                                        @Path("issue_date") String issueDate, @QueryMap Map<String, String> params);

    @GET("newspaper/{newspaper}/edition/{edition}/issue/{issue}/timone")
    Call<ResponseBody> getTimone(@Path("newspaper") String newspaper, @Path("edition") String edition,
                                 @Path("issue") String issue, @QueryMap Map<String, String> params);

    /**
     * Four path arguments plus the map; each of the four must be non-null, or the call cannot be
     * built.
     */
    @GET("newspaper/{newspaper}/edition/{edition}/issue/{issue}/version/{version}/enrichments")
    Call<ApiResponse<EnrichmentsResponse>> getEnrichments(@Path("newspaper") String newspaper,
                                                          @Path("edition") String edition,
                                                          @Path("issue") String issue,
                                                          @Path("version") String version,
                                                          @QueryMap Map<String, String> params);

    @GET("edition/{edition}/articles")
    Call<ArticlesResponse> getArticles(@Path("edition") String edition, @QueryMap Map<String, String> params);

    @GET("newspaper/{newspaper}/edition/{edition}/search")
    Call<ApiResponse<RicercaData>> getSearch(@Path("newspaper") String newspaper, @Path("edition") String edition,
                                             @Query("date_from") String dateFrom, @Query("date_to") String dateTo,
                                             @Query("start") int start, @Query("rows") int rows,
                                             @Query("words") String words, @Query("highlight") String highlight,
                                             @Query("fl") String fl, @QueryMap Map<String, String> params);

    @GET
    Call<ResponseBody> getIndexArchive(@Url String url);

    /**
     * Like getArretrati below, with an extra newspaper segment in front of the archive path.
     */
    @GET("newspaper/{newspaper}/archive/{anno}/{mese}")
    Call<ArretratiResponse> getArretratiIndex(@Path("newspaper") String newspaper, @Path("anno") String anno,
                                              @Path("mese") String mese, @QueryMap Map<String, String> params);

    @GET("archive/{anno}/{mese}")
    Call<ArretratiResponse> getArretrati(@Path("anno") String anno, @Path("mese") String mese,
                                         @QueryMap Map<String, String> params);
}
