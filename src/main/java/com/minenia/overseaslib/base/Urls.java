package com.minenia.overseaslib.base;

public class Urls {

    public static final String URL_LOGIN = "https://api.game-sdk.example/member/login2";

    public static final String URL_REGISTER = "https://api.game-sdk.example/member-email/register";

    public static final String URL_REG_SMS = "https://api.game-sdk.example/member-email/reg-sms";

    public static final String URL_BIND_SMS = "https://api.game-sdk.example/member-email/bind-sms";

    public static final String URL_BINDING = "https://api.game-sdk.example/member-email/binding";

    public static final String URL_FINDPWD = "https://api.game-sdk.example/member-email/findpwd";

    public static final String URL_FINDPWD_SMS = "https://api.game-sdk.example/member-email/findpwd-sms";

    /**
     * 发起 facebook 登录请求地址
     */
    public static final String URL_FACEBOOK_LOGIN = "https://api.game-sdk.example/facebook-android/login";

    public static final String URL_ANDROID_PAYPAL_IAP = "https://api.game-sdk.example/paypal/pay";

    public static final String URL_DATA_2 = "https://api.game-sdk.example/contact/data2";

    public static final String URL_ANDROID_PAYPAL_NOTIFY = "https://api.game-sdk.example/paypal/notify";

    public static final String URL_ANDROID_GOOGLE_IAP = "https://api.game-sdk.example/google-android/pay";

    public static final String URL_ANDROID_GOOGLE_IAP_SUCCESS = "https://api.game-sdk.example/google-android/notify";

    public static final String URL_MODIFY_PWD = "https://api.game-sdk.example/member/modify-pwd";

    public static final String URL_CREATE_ORDER = "https://api.game-sdk.example/app/create-order";

    public static final String URL_ANDROID_GOOGLE_Login = "https://api.game-sdk.example/google-android/login";

    public static final String URL_FB_SHARE = "https://api.game-sdk.example/app/fb-share";

    public static final String URL_REGISTER_NEW = "https://api.game-sdk.example/member/register2";

    public static final String URL_QUICK_REG = "https://api.game-sdk.example/member/register3";

    /**
     * 获取参数
     */
    public static final String URL_APP_PARAMS = "https://api.game-sdk.example/app/params";

}
