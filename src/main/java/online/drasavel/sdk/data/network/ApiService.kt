/*
 * Declares the Retrofit contract for an SDK backend that covers login and registration, update
 * checks, in-app purchase tracking, package listing, transaction creation, crediting a purchase to
 * the game, and fetching config. Every method is a suspend multipart POST whose endpoint the
 * caller supplies through @Url, so no path is fixed in the annotations. Every method sends a
 * shared set of metadata parts: VersionCode, VersionName, VersionBuild, BundleId, AppKey,
 * ClientIP, ClientOS, Time, Sign and CPCode. Each method then adds the fields of its own request.
 * Callers build every RequestBody, Sign included, before the call, and nothing here computes or
 * checks these values.
 */
package online.drasavel.sdk.data.network

import okhttp3.RequestBody

import online.drasavel.sdk.data.model.ChargeToGameResultModel
import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.DataDefinePackageModel
import online.drasavel.sdk.data.model.TransactionModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.ServiceResponseEmpty

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from these annotations. When a nullable
 * RequestBody argument is null, Retrofit leaves that part out of the form rather than sending an
 * empty field, so a caller can drop any field by passing null. The functions are suspend and
 * return the body type directly, so a non-2xx reply is thrown to the coroutine as HttpException
 * and a network failure as IOException.
 */
interface ApiService {

    /**
     * Returns ServiceResponseEmpty, so only the response envelope comes back with no payload. The
     * account is named by the UserName part alone, with no Password or token part in the request.
     */
    @Multipart
    @POST
    suspend fun postForgotPasswordAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("UserName") userName: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponseEmpty

    @Multipart
    @POST
    suspend fun postLoginAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("UserName") userName: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("Password") password: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * Has the same shape as postLoginAsync, with FacebookID and FacebookAccessToken in place of
     * UserName and Password. The token is forwarded exactly as the caller built it.
     */
    @Multipart
    @POST
    suspend fun postLoginFacebookAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("FacebookID") facebookID: RequestBody?,
        @Part("FacebookAccessToken") facebookAccessToken: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * The isLogin field is passed through as given. Its value is not checked here.
     */
    @Multipart
    @POST
    suspend fun postGetUserByAccessToken(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("AccessToken") accessToken: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("isLogin") isLogin: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * Mirrors the Facebook variant, with GoogleID and GoogleTokenID parts. Like the other login
     * methods here, it returns ServiceResponse<UserModel>.
     */
    @Multipart
    @POST
    suspend fun postLoginGoogleAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("GoogleID") googleID: RequestBody?,
        @Part("GoogleTokenID") googleTokenID: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * Sends no credential part. Apart from the shared metadata, DeviceID is the only field that
     * names the caller.
     */
    @Multipart
    @POST
    suspend fun postLoginQuickDeviceAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * Carries UserName, Password, PrimaryMobile, Email, DisplayName and Gender, and any of these
     * passed as null is left out of the form. The caller decides how Gender is encoded, because it
     * arrives here already built as a RequestBody.
     */
    @Multipart
    @POST
    suspend fun postRegisterAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("UserName") userName: RequestBody?,
        @Part("DeviceID") deviceId: RequestBody?,
        @Part("Password") password: RequestBody?,
        @Part("PrimaryMobile") primaryMobile: RequestBody?,
        @Part("Email") email: RequestBody?,
        @Part("DisplayName") displayName: RequestBody?,
        @Part("Gender") gender: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * Declares exactly the same parts, in the same order, as postRegisterAsync and also returns
     * ServiceResponse<UserModel>. The two calls differ only by method name and by the URL the
     * caller passes.
     */
    @Multipart
    @POST
    suspend fun postSyncAccountAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("UserName") userName: RequestBody?,
        @Part("DeviceID") deviceId: RequestBody?,
        @Part("Password") password: RequestBody?,
        @Part("PrimaryMobile") primaryMobile: RequestBody?,
        @Part("Email") email: RequestBody?,
        @Part("DisplayName") displayName: RequestBody?,
        @Part("Gender") gender: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<UserModel>

    /**
     * Sends VersionSDK next to the app version parts VersionCode, VersionName and VersionBuild,
     * and returns a CheckUpdateModel. Its parameter order differs from the account calls, which
     * changes the order of parts in the body but not their names.
     */
    @Multipart
    @POST
    suspend fun postCheckUpdateAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("VersionSDK") versionSDK: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("BundleId") bundleId: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<CheckUpdateModel>

    /**
     * The purchase details travel in a single Data part whose content and format the caller
     * decides. There is no AccessToken part in this request. The reply is ServiceResponseEmpty, so
     * only the envelope comes back.
     */
    @Multipart
    @POST
    suspend fun postIAPTrackAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("VersionSDK") versionSDK: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("Data") data: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("DeviceID") deviceID: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponseEmpty

    /**
     * The field is sent as "SignatureIAP" even though the parameter is named Signature, and
     * "OrderIDIAP" and "OrderID" are two separate fields. Keep the strings as they are when
     * refactoring.
     */
    @Multipart
    @POST
    suspend fun getChargeToGameAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("VersionSDK") versionSDK: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("PackageID") packageId: RequestBody?,
        @Part("AccessToken") accessToken: RequestBody?,
        @Part("TransactionID") transactionID: RequestBody?,
        @Part("OrderIDIAP") OrderIDIAP: RequestBody?,
        @Part("ProductID") ProductID: RequestBody?,
        @Part("OtherData") OtherData: RequestBody?,
        @Part("UseKul") UseKul: RequestBody?,
        @Part("SignatureIAP") Signature: RequestBody?,
        @Part("DataReceipt") DataReceipt: RequestBody?,
        @Part("OrderID") OrderID: RequestBody?,
        @Part("ServerID") serverId: RequestBody?,
        @Part("DeviceID") deviceId: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<ChargeToGameResultModel>

    /**
     * Despite the get prefix, this is a POST like every method in the interface. It needs an
     * AccessToken part and returns a DataDefinePackageModel.
     */
    @Multipart
    @POST
    suspend fun getListDefinePackageAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("VersionSDK") versionSDK: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("AccessToken") accessToken: RequestBody?,
        @Part("DeviceID") deviceId: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<DataDefinePackageModel>

    /**
     * Sends a PackageID together with the AccessToken and returns a TransactionModel. Like the
     * other get-prefixed calls, it is a multipart POST to the URL the caller gives.
     */
    @Multipart
    @POST
    suspend fun getCreateTransAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("VersionSDK") versionSDK: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("PackageID") packageID: RequestBody?,
        @Part("AccessToken") accessToken: RequestBody?,
        @Part("DeviceID") deviceId: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<TransactionModel>

    /**
     * This is the only method with no DeviceID part, and it takes no token either. It sends just
     * the shared metadata plus VersionSDK, and returns a ConfigModel.
     */
    @Multipart
    @POST
    suspend fun getConfigAsync(
        @Url url: String,
        @Part("VersionCode") version: RequestBody?,
        @Part("VersionBuild") versionBuild: RequestBody?,
        @Part("VersionName") versionName: RequestBody?,
        @Part("BundleId") packageName: RequestBody?,
        @Part("VersionSDK") versionSDK: RequestBody?,
        @Part("ClientOS") clientOs: RequestBody?,
        @Part("ClientIP") clientIP: RequestBody?,
        @Part("AppKey") appKey: RequestBody?,
        @Part("Time") time: RequestBody?,
        @Part("Sign") sign: RequestBody?,
        @Part("CPCode") cpCode: RequestBody?
    ): ServiceResponse<ConfigModel>
}
