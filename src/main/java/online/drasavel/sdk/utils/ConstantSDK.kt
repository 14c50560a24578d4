/*
 * Holds the SDK's shared string constants, grouped by purpose into nested classes whose companion
 * objects hold the values. Because every entry is a const val, its value is copied into each
 * caller at compile time, so changing one needs a rebuild of every module that reads it.
 */
package online.drasavel.sdk.utils

object ConstantSDK {
    /**
     * Part of the signed message in HashUtilsSDK.getHashCodeConfig, so changing it changes every
     * config signature.
     */
    const val VERSION_SDK               = "1.0.6"
    /**
     * Concatenated into the quick-device login signature in HashUtilsSDK, so its value has to
     * match on both sides of that signature.
     */
    const val CLIENT_OS                 = "android"
    const val CLIENT_IP                 = ""
    const val LOG_TAG                   = "[SDK_LOG_DEBUG]"
    const val LOG_TAG_ERROR             = "[SDK_LOG_ERROR]"
    const val LOG_TAG_VERSION_SDK       = "[LOG_TAG_VERSION_SDK]"
    /**
     * Tag that AdjustUtilsSDK logs every tracked event token under.
     */
    const val LOG_TAG_ADJUST            = "[SDK_LOG_ADJUST]"
    //SETUP FOR GAME
    const val VERSION_GAME_NAME         = "HeroMax"
    const val LinkBannerComingSoon      = "https://api.example/sdkbanner/index.html"
    const val LinkCloseWebView          = "https://api.example/close"
    const val ONESIGNAL_APP_ID          = "YOUR_ONESIGNAL_APP_ID"
    class TypeEvent {
        companion object {
            const val GET_DATA_LOGIN            = "GET_DATA_LOGIN"
            const val GET_DATA_REGISTER         = "GET_DATA_REGISTER"
            const val GET_DATA_REFRESH_USER     = "GET_DATA_REFRESH_USER"
            const val GET_DATA_CONFIG           = "GET_DATA_CONFIG"
        }
    }
    class DataType {
        companion object {
            const val LOGIN             = "LOGIN"
            const val REGISTER          = "REGISTER"
            const val REFRESH_USER      = "REFRESH_USER"
            const val CONFIG            = "CONFIG"
        }
    }

    class KeyScreen {
        companion object {
            const val keyScreenCheckUpdate      = "keyScreenCheckUpdate"
            const val keyScreenSyncAccount      = "keyScreenSyncAccount"
            const val keyScreenForgotPassword   = "keyScreenForgotPassword"
            const val keyScreenLoginRegister    = "keyScreenLoginRegister"
        }
    }
    class KeyTopicFCM{
        companion object {
            const val KeyAll            = "All"
            const val KeyAndroidTest    = "AndroidTest"
        }
    }

    class KeyIntent{
        companion object {
            const val keyIsCheckUpdate              = "keyIsCheckUpdate"
            const val keyIsCheckUpdateInSdk         = "keyIsCheckUpdateInSdk"
            const val keyIsRefreshUserPayment       = "keyIsRefreshUserPayment"
            const val keyScreenAction               = "keyScreenAction"
            const val keyScreenActionActive         = "keyScreenActionActive"
            const val DataUser                      = "DataUser"
            const val DataConFig                    = "DataConFig"
            /**
             * This String constant is a separate thing from the class ConstantSDK.DataType above,
             * so spell out the qualified name when both could be meant.
             */
            const val DataType                      = "Type"
            const val DataWeb                       = "DataWeb"
        }
    }


}
