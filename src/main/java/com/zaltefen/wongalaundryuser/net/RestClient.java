/*
 * Declares the app's HTTP endpoints as a Retrofit service, and in the nested ApiClient builds the
 * clients that carry them out. Each method's annotations fix the verb, a path relative to the
 * client's base URL and how arguments are encoded: form fields from a Map, multipart parts, query
 * strings or headers. ApiClient lazily builds and caches three instances of this same interface: a
 * plain one, one that adds a bearer token read from FastSave on every request, and one on the
 * places base URL. Any method can be called on any instance, so the caller picks the instance
 * whose base URL and headers fit the endpoint.
 */
package com.zaltefen.wongalaundryuser.net;

import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.AboutUsModel;
import com.zaltefen.wongalaundryuser.model.AddCardModel.AddCardResponse;
import com.zaltefen.wongalaundryuser.model.AddressListModel.GetAddressResponse;
import com.zaltefen.wongalaundryuser.model.ApplyCoupanResponse;
import com.zaltefen.wongalaundryuser.model.BookedOrderModel.BookedOrderResponse;
import com.zaltefen.wongalaundryuser.model.CardListModel.GetCardResponse;
import com.zaltefen.wongalaundryuser.model.CartModel.CartModel;
import com.zaltefen.wongalaundryuser.model.Categories;
import com.zaltefen.wongalaundryuser.model.DownloadReceiptResponse;
import com.zaltefen.wongalaundryuser.model.DriverDetailModel.GetDriverDetailResponse;
import com.zaltefen.wongalaundryuser.model.FAQModel.GetFAQResponse;
import com.zaltefen.wongalaundryuser.model.ForgotPasswordModel;
import com.zaltefen.wongalaundryuser.model.GetStripeDataResponse.GetStripeResponseCallback;
import com.zaltefen.wongalaundryuser.model.HistoryModel.HistoryResponse;
import com.zaltefen.wongalaundryuser.model.LoginModel;
import com.zaltefen.wongalaundryuser.model.PlaceModel.PlaceOrderResponse;
import com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew.PlacesLocation;
import com.zaltefen.wongalaundryuser.model.PromocodeModel.PromoCodeResponse;
import com.zaltefen.wongalaundryuser.model.RegisterModel;
import com.zaltefen.wongalaundryuser.model.ScheduleOrderModel.GetScheduleOrderResponse;
import com.zaltefen.wongalaundryuser.model.ServiceManagerModel;
import com.zaltefen.wongalaundryuser.model.SubCategoryItemsModel;
import com.zaltefen.wongalaundryuser.model.SubCategoryModel;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.model.TermsResponse.GetTermsResponse;
import com.zaltefen.wongalaundryuser.model.TimeSlotModel;
import com.zaltefen.wongalaundryuser.model.TrackOrderModel.TrackOrderResponse;
import com.zaltefen.wongalaundryuser.model.UpdateCartModel.UpdateCartResponse;
import com.zaltefen.wongalaundryuser.model.UpdateProfile;
import com.zaltefen.wongalaundryuser.model.UpdateTokenResponse;
import com.zaltefen.wongalaundryuser.model.UserProfileModel;
import com.zaltefen.wongalaundryuser.utills.Constant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface RestClient {

    /**
     * Form-encoded POST: each map entry becomes one name=value field in the body, and Retrofit
     * throws IllegalArgumentException if the map is null or holds a null key or value.
     */
    @FormUrlEncoded
    @POST("addAddress")
    Call<SuccessResponse> addAddress(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("add_CardDetails")
    Call<AddCardResponse> addCard(@FieldMap Map<String, String> param);

    /**
     * The caller supplies the whole Authorization header value; if that value is null, Retrofit
     * omits the header.
     */
    @FormUrlEncoded
    @POST("addToCart")
    Call<ForgotPasswordModel> addToCart(@Header("Authorization") String authorization, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("applyCoupon")
    Call<ApplyCoupanResponse> applyCoupon(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("cancelOrder")
    Call<SuccessResponse> cancelOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("delete_CardDetails")
    Call<SuccessResponse> deleteCard(@FieldMap Map<String, String> param);

    /**
     * Takes no parameters, so only headers, such as the token the authorized client adds, go with
     * this POST; Retrofit sends it with an empty body.
     */
    @POST("logout")
    Call<SuccessResponse> doLogout();

    @FormUrlEncoded
    @POST("receiptDownload")
    Call<DownloadReceiptResponse> downloadReceipt(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("feedback")
    Call<SuccessResponse> feedback(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("forgotPassword")
    Call<ForgotPasswordModel> ForgotPassword(@FieldMap Map<String, String> param);

    @POST("addressList")
    Call<GetAddressResponse> getAddressList();

    @GET("BookedOrder")
    Call<BookedOrderResponse> getBookedOrder();

    /**
     * getCMSData, getFAQs and getTermsData all post to getCMSdata and differ only in the type Gson
     * decodes the reply into; keys the chosen model lacks are ignored, and model fields absent
     * from the reply stay null.
     */
    @FormUrlEncoded
    @POST("getCMSdata")
    Call<AboutUsModel> getCMSData(@FieldMap Map<String, String> param);

    @GET("view_CardDetails")
    Call<GetCardResponse> getCardList();

    @GET("cart_list")
    Call<CartModel> getCartList();

    @GET("CategoryList")
    Call<Categories> CategoryList();

    @FormUrlEncoded
    @POST("driverDetails")
    Call<GetDriverDetailResponse> getDriverDetails(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("getCMSdata")
    Call<GetFAQResponse> getFAQs(@FieldMap Map<String, String> param);

    /**
     * getHistory and getOrderHistory reach the same OrderHistory path, by POST and by GET, and
     * both decode into HistoryResponse.
     */
    @POST("OrderHistory")
    Call<HistoryResponse> getHistory();

    @GET("OrderHistory")
    Call<HistoryResponse> getOrderHistory();

    @GET("getProfile")
    Call<UserProfileModel> getProfile(@Header("Authorization") String accessToken);

    @GET("promocodeList")
    Call<PromoCodeResponse> getPromocodeList();

    @GET("ScheduleOrder")
    Call<GetScheduleOrderResponse> getScheduleOrder();

    /**
     * Sends secretKey as the Authorization header and Content-Type as a header argument; the path
     * charges resolves against the base URL of whichever instance makes the call.
     */
    @FormUrlEncoded
    @POST("charges")
    Call<GetStripeResponseCallback> getStripeData(@Header("Authorization") String secretKey, @Header("Content-Type") String type, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("getCMSdata")
    Call<GetTermsResponse> getTermsData(@FieldMap Map<String, String> param);

    /**
     * The path is relative like the rest, so it resolves under Constant.getPlacesUrl() only when
     * called on the instance from getPlaceInterface. The three strings go as query parameters:
     * input "park" and radius "500" give ?input=park&radius=500 plus the key, and Retrofit leaves
     * out any null one.
     */
    @GET("place/autocomplete/json")
    Call<PlacesLocation> getplacesLocationList(@Query("input") String input, @Query("radius") String radius, @Query("key") String key);

    @FormUrlEncoded
    @POST("placeOrder")
    Call<PlaceOrderResponse> placeOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> Login(@FieldMap Map<String, String> param);

    /**
     * Multipart overloads: each partMap entry becomes a named part and each MultipartBody.Part in
     * images is added as given, while the second overload sends no file parts. OkHttp rejects a
     * multipart body with no parts, so an empty map without images fails.
     */
    @POST("register")
    @Multipart
    Call<RegisterModel> Register(@PartMap() Map<String, RequestBody> partMap, @Part List<MultipartBody.Part> images);

    @POST("register")
    @Multipart
    Call<RegisterModel> Register(@PartMap() Map<String, RequestBody> partMap);

    @FormUrlEncoded
    @POST("changePassword")
    Call<ForgotPasswordModel> ChangePassword(@Header("Authorization") String accesstoken, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("timesloatlist")
    Call<TimeSlotModel> TimeSlotList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("subCatItem")
    Call<SubCategoryItemsModel> SubCatItems(@FieldMap Map<String, String> param);

    @GET("ServiceList")
    Call<ServiceManagerModel> ServiceList();

    @FormUrlEncoded
    @POST("removeAddress")
    Call<SuccessResponse> removeAddress(@FieldMap Map<String, String> param);

    /**
     * removeFromCart and removeToCart post to different paths, removeItemCart and removeToCart,
     * and only the first takes an explicit Authorization argument.
     */
    @FormUrlEncoded
    @POST("removeItemCart")
    Call<SuccessResponse> removeFromCart(@Header("Authorization") String authorization, @FieldMap Map<String, String> param);

    @GET("removeAllCart")
    Call<SuccessResponse> removeItemsFromCart();

    @FormUrlEncoded
    @POST("removeToCart")
    Call<SuccessResponse> removeToCart(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("defaultAddress")
    Call<SuccessResponse> setDefaultAddress(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("default_CardDetails")
    Call<SuccessResponse> setDefaultCard(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("selectService")
    Call<SuccessResponse> setSelectService(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("trackOrder")
    Call<TrackOrderResponse> trackOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("updateToCart")
    Call<UpdateCartResponse> updateToCart(@FieldMap Map<String, String> param);

    @POST("updateToken")
    Call<UpdateTokenResponse> updateToken();

    /**
     * Same two-overload pattern as Register, with the caller's Authorization header added to each.
     */
    @Multipart
    @POST("updateProfile")
    Call<UpdateProfile> UpdateProfile(@Header("Authorization") String accesstoken, @PartMap() Map<String, RequestBody> partMap);

    @POST("TermsAccept")
    Call<SuccessResponse> acceptTerms();

    @Multipart
    @POST("updateProfile")
    Call<UpdateProfile> UpdateProfile(@Header("Authorization") String accesstoken, @PartMap() Map<String, RequestBody> partMap, @Part List<MultipartBody.Part> images);

    @FormUrlEncoded
    @POST("CatSubCategory")
    Call<SubCategoryModel> SubCategory(@FieldMap Map<String, String> param);

    /**
     * Holds the three lazily built service instances. Once one is built, its getter keeps
     * returning that same object, so later changes to the base URLs are not picked up unless the
     * field is set back to null.
     */
    class ApiClient {

        public static RestClient apiInterface;
        public static RestClient apiInterfaceAuth;
        /**
         * Private, unlike the other two fields, so only getPlaceInterface sets it.
         */
        private static RestClient placeInterface;

        public static RestClient getApiInterface() {

            // Built only on the first call; each later call returns the cached instance from the
            // else branch.
            if (apiInterface == null) {
                // setLenient makes Gson accept JSON that strict parsing rejects, such as unquoted
                // names or string values.
                Gson gson = new GsonBuilder().setLenient().create();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // Passwords (login, register, change password) go in these bodies, so only the
                // headers are logged. redactHeader masks the Authorization header value.
                logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                logging.redactHeader("Authorization");

                // Connect, write and read timeouts are each 120 seconds, so a stalled phase fails
                // only after two minutes.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS).addInterceptor(logging).build();


                // Retrofit requires the base URL to end in "/"; relative paths such as
                // "addAddress" are appended to it, while a path starting with "/" would replace
                // the base URL's path.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constant.getBaseUrl())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();

                apiInterface = retrofit.create(RestClient.class);
                return apiInterface;
            } else {
                return apiInterface;
            }
        }

        /**
         * Same setup as getApiInterface plus a token interceptor, cached separately in
         * apiInterfaceAuth.
         */
        public static RestClient getApiInterfaceWithAthorization() {

            if (apiInterfaceAuth == null) {
                Gson gson = new GsonBuilder().setLenient().create();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // Card numbers and CVVs go in these bodies, so only the headers are logged.
                logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                logging.redactHeader("Authorization");

                // The token interceptor is added before the logging one, and OkHttp runs
                // application interceptors in the order added, so the log includes the added
                // Authorization header, which redactHeader masks.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            // The token is read at each request, not once at build time, so a
                            // token saved after this client was built is used without rebuilding
                            // it; a stored token "abc" is sent as "Bearer abc".
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Attach the stored user token as a bearer token to every request
                                Request newRequest = chain.request().newBuilder()
                                        .addHeader("Authorization", "Bearer " + FastSave.getInstance().getString("com.zaltefen.wongalaundryusertoken")
                                        ).build();
                                return chain.proceed(newRequest);
                            }
                        })
                        .addInterceptor(logging)
                        .build();


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constant.getBaseUrl())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();

                apiInterfaceAuth = retrofit.create(RestClient.class);
                return apiInterfaceAuth;
            } else {
                return apiInterfaceAuth;
            }
        }


        /**
         * Builds on Constant.getPlacesUrl() rather than the app base URL, with no token
         * interceptor, and caches the result in placeInterface.
         */
        public static RestClient getPlaceInterface() {
            if (placeInterface == null) {
                Gson gson = new GsonBuilder().setLenient().create();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // BODY level logs headers and full bodies of each call, more than the HEADERS
                // level used by the other two clients.
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constant.getPlacesUrl())
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                placeInterface = retrofit.create(RestClient.class);
                return placeInterface;
            } else {
                return placeInterface;
            }
        }

    }
}
