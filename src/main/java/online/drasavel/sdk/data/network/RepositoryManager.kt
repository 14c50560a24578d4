/*
 * Turns each request data object into the argument list of one remote call and awaits the typed
 * response. Every function reads fields from its input object, converts each field except url with
 * convertToRequestBody, and passes them, url first, to the matching method on
 * GithubAPI.githubService. The nested classes keep no state and expose their functions through
 * companion objects, so callers reach them by class name, as in
 * RepositoryManager.User.postLogin(data), with no instance. All functions are suspend, so they run
 * only inside a coroutine, and nothing here catches exceptions: any failure from the service call
 * reaches the caller unchanged.
 */
package online.drasavel.sdk.data.network

import online.drasavel.sdk.data.model.ChargeToGameResultModel
import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.DataDefinePackageModel
import online.drasavel.sdk.data.model.TransactionModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataChargeToGamePostAPI
import online.drasavel.sdk.data.model.data_api.DataCheckUpdatePostAPI
import online.drasavel.sdk.data.model.data_api.DataConfigPostAPI
import online.drasavel.sdk.data.model.data_api.DataCreateTransPostAPI
import online.drasavel.sdk.data.model.data_api.DataDefinePackagePostAPI
import online.drasavel.sdk.data.model.data_api.DataForgotPasswordPostAPI
import online.drasavel.sdk.data.model.data_api.DataGetUserByAccessTokenPostAPI
import online.drasavel.sdk.data.model.data_api.DataIAPTrackPostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginFacebookPostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginGooglePostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginPostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginQuickDevicePostAPI
import online.drasavel.sdk.data.model.data_api.DataRegisterPostAPI
import online.drasavel.sdk.data.model.data_api.DataSyncAccountPostAPI
import online.drasavel.sdk.data.network.utils_network.GithubAPI
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.ServiceResponseEmpty
import online.drasavel.sdk.utils.convertToRequestBody

/**
 * Only namespaces the four groups of calls (user account, config, update check and payment); it
 * has no members or state of its own.
 */
class RepositoryManager {
    /**
     * Holds the account calls. Six of its eight functions return ServiceResponse<UserModel>, so
     * the caller handles a user payload the same way whichever login route produced it;
     * postForgotPassword is the exception and returns ServiceResponseEmpty.
     */
    class User {
        companion object {
            /**
             * Sends the same fields as postRegister in the same order: url plus 17 converted
             * bodies, versionCode filling both of the first two body slots. Arguments are
             * positional, and most are converted the same way, so a swapped pair such as email and
             * primaryMobile would still compile and would only show up as wrong server data. Keep
             * this order in step with postSyncAccountAsync's parameter list.
             */
            suspend fun postSyncAccount(dataPostAPI:DataSyncAccountPostAPI):ServiceResponse<UserModel>{
                return GithubAPI.githubService.postSyncAccountAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.userName.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.password.convertToRequestBody(),
                    dataPostAPI.primaryMobile.convertToRequestBody(),
                    dataPostAPI.email.convertToRequestBody(),
                    dataPostAPI.displayName.convertToRequestBody(),
                    dataPostAPI.gender.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }

            /**
             * Builds url plus 17 bodies. Counting them: versionCode twice, then versionName,
             * packageName, appKey, userName, deviceID, password, primaryMobile, email,
             * displayName, gender, clientIP, clientOS, time, sign and cPCode. Every function in
             * this class ends with time, sign and cPCode in that order.
             */
            suspend fun postRegister(dataPostAPI:DataRegisterPostAPI):ServiceResponse<UserModel>{
                return GithubAPI.githubService.postRegisterAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.userName.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.password.convertToRequestBody(),
                    dataPostAPI.primaryMobile.convertToRequestBody(),
                    dataPostAPI.email.convertToRequestBody(),
                    dataPostAPI.displayName.convertToRequestBody(),
                    dataPostAPI.gender.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
            /**
             * Login by user name and password: url plus 13 bodies. It is postRegister's list
             * without primaryMobile, email, displayName and gender, so the tail from clientIP
             * onward lines up with the other account calls.
             */
            suspend fun postLogin(dataPostAPI:DataLoginPostAPI):ServiceResponse<UserModel> {
                return GithubAPI.githubService.postLoginAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.userName.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.password.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
            /**
             * Sends the postLogin fields minus password (url plus 12 bodies). It returns
             * ServiceResponseEmpty, so the caller only gets a status and no user payload.
             */
            suspend fun postForgotPassword(dataPostAPI:DataForgotPasswordPostAPI):ServiceResponseEmpty{
                return GithubAPI.githubService.postForgotPasswordAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.userName.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
            /**
             * Identifies the user by accessToken rather than userName, and also sends isLogin as a
             * converted body. The service method it calls is postGetUserByAccessToken, without the
             * Async suffix the other user calls use. Renaming one side without the other breaks
             * the build.
             */
            suspend fun postGetUserByAccessToken(dataPostAPI:DataGetUserByAccessTokenPostAPI):ServiceResponse<UserModel>{
                return GithubAPI.githubService.postGetUserByAccessToken(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.accessToken.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.isLogin.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
            /**
             * Carries the smallest identity of the login calls: only deviceID after the app
             * fields, with no user name, password or third-party token. The body count is 11
             * besides url.
             */
            suspend fun postLoginQuickDevice(dataPostAPI:DataLoginQuickDevicePostAPI):ServiceResponse<UserModel>{
                return GithubAPI.githubService.postLoginQuickDeviceAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
            /**
             * Passes googleID and googleTokenID in that order between appKey and deviceID.
             * postLoginFacebook uses the same slot layout, with facebookID and facebookAccessToken
             * in those two positions.
             */
            suspend fun postLoginGoogle(dataPostAPI:DataLoginGooglePostAPI):ServiceResponse<UserModel>{
                return GithubAPI.githubService.postLoginGoogleAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.googleID.convertToRequestBody(),
                    dataPostAPI.googleTokenID.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
            /**
             * Layout matches postLoginGoogle position for position, so both produce url plus 13
             * bodies and a ServiceResponse<UserModel>.
             */
            suspend fun postLoginFacebook(dataPostAPI:DataLoginFacebookPostAPI):ServiceResponse<UserModel>{
                return GithubAPI.githubService.postLoginFacebookAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.facebookID.convertToRequestBody(),
                    dataPostAPI.facebookAccessToken.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
        }
    }

    /**
     * Groups the single call that fetches a ConfigModel.
     */
    class Config{
        companion object {
            /**
             * Unlike the account calls, it sends versionSDK right after packageName and places
             * clientOS before clientIP, with no deviceID at all. Its 11 bodies must follow
             * getConfigAsync's parameter order exactly, because the positions are not checked by
             * name.
             */
            suspend fun getConfig(dataPostAPI:DataConfigPostAPI):ServiceResponse<ConfigModel>{
                return GithubAPI.githubService.getConfigAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.versionSDK.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
        }
    }

    /**
     * Groups the single call that returns a CheckUpdateModel.
     */
    class CheckUpdate{
        companion object {
            /**
             * This is the only function here that sends versionCode once rather than twice, giving
             * url plus 13 bodies. It adds versionBuild and bundleId after versionSDK, and puts
             * appKey before versionSDK where the payment calls put it after clientIP. Copying
             * another function's argument block into this one would misalign every later field.
             */
            suspend fun postCheckUpdate(dataPostAPI:DataCheckUpdatePostAPI):ServiceResponse<CheckUpdateModel>{
                return GithubAPI.githubService.postCheckUpdateAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.versionSDK.convertToRequestBody(),
                    dataPostAPI.versionBuild.convertToRequestBody(),
                    dataPostAPI.bundleId.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
        }
    }

    /**
     * Groups the payment calls. All four share a leading block (versionCode twice, versionName,
     * packageName, versionSDK, clientOS), and each ends with deviceID, time, sign and cPCode,
     * except postIAPTrack. There, deviceID comes right after appKey instead.
     */
    class Payment{
        companion object{
            /**
             * Sends a single data body between clientOS and clientIP, and returns
             * ServiceResponseEmpty, so only the call's outcome comes back. Because data sits in
             * the middle of the shared block, its position differs from where the other payment
             * calls place their extra fields.
             */
            suspend fun postIAPTrack(dataPostAPI:DataIAPTrackPostAPI):ServiceResponseEmpty{
                return GithubAPI.githubService.postIAPTrackAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.versionSDK.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.data.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }

            /**
             * Requires an accessToken, placed after appKey, and returns a DataDefinePackageModel
             * wrapped in ServiceResponse. That gives url plus 13 bodies.
             */
            suspend fun getListDefinePackage(dataPostAPI:DataDefinePackagePostAPI):ServiceResponse<DataDefinePackageModel>{
                return GithubAPI.githubService.getListDefinePackageAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.versionSDK.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.accessToken.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }

            /**
             * Extends getListDefinePackage's list by one field: packageID goes between appKey and
             * accessToken, for 14 bodies. The result is a TransactionModel.
             */
            suspend fun getCreateTrans(dataPostAPI:DataCreateTransPostAPI):ServiceResponse<TransactionModel>{
                return GithubAPI.githubService.getCreateTransAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.versionSDK.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.packageID.convertToRequestBody(),
                    dataPostAPI.accessToken.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }

            /**
             * Builds the longest request in the class: url plus 23 bodies. After the shared block
             * and appKey it sends packageID, accessToken, transactionID, orderIDIAP, productID,
             * otherData, useKul, signatureIAP, dataReceipt, orderID and serverID, then deviceID,
             * time, sign and cPCode. With this many consecutive same-kind arguments, adding or
             * removing a field needs a matching change at the same index in getChargeToGameAsync.
             */
            suspend fun getChargeToGame(dataPostAPI:DataChargeToGamePostAPI):ServiceResponse<ChargeToGameResultModel>{
                return GithubAPI.githubService.getChargeToGameAsync(
                    dataPostAPI.url,
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionCode.convertToRequestBody(),
                    dataPostAPI.versionName.convertToRequestBody(),
                    dataPostAPI.packageName.convertToRequestBody(),
                    dataPostAPI.versionSDK.convertToRequestBody(),
                    dataPostAPI.clientOS.convertToRequestBody(),
                    dataPostAPI.clientIP.convertToRequestBody(),
                    dataPostAPI.appKey.convertToRequestBody(),
                    dataPostAPI.packageID.convertToRequestBody(),
                    dataPostAPI.accessToken.convertToRequestBody(),
                    dataPostAPI.transactionID.convertToRequestBody(),
                    dataPostAPI.orderIDIAP.convertToRequestBody(),
                    dataPostAPI.productID.convertToRequestBody(),
                    dataPostAPI.otherData.convertToRequestBody(),
                    dataPostAPI.useKul.convertToRequestBody(),
                    dataPostAPI.signatureIAP.convertToRequestBody(),
                    dataPostAPI.dataReceipt.convertToRequestBody(),
                    dataPostAPI.orderID.convertToRequestBody(),
                    dataPostAPI.serverID.convertToRequestBody(),
                    dataPostAPI.deviceID.convertToRequestBody(),
                    dataPostAPI.time.convertToRequestBody(),
                    dataPostAPI.sign.convertToRequestBody(),
                    dataPostAPI.cPCode.convertToRequestBody())
            }
        }
    }
}
