/*
 * Builds every SDK endpoint by appending a fixed path to one server base address. That address
 * comes from the system property "overseaslib.server", or from a default when the property is
 * unset.
 */
package com.minenia.overseaslib.base;

public class Urls {

    /**
     * SDK 服务器地址, 由系统属性 overseaslib.server 设置
     */
    public static final String SERVER = System.getProperty("overseaslib.server", "https://sdk-gateway.example");

    public static final String URL_LOGIN = SERVER + "/member/login2";

    public static final String URL_REGISTER = SERVER + "/member-email/register";

    public static final String URL_REG_SMS = SERVER + "/member-email/reg-sms";

    public static final String URL_BIND_SMS = SERVER + "/member-email/bind-sms";

    public static final String URL_BINDING = SERVER + "/member-email/binding";

    public static final String URL_FINDPWD = SERVER + "/member-email/findpwd";

    public static final String URL_FINDPWD_SMS = SERVER + "/member-email/findpwd-sms";

    /**
     * 发起 facebook 登录请求地址
     */
    public static final String URL_FACEBOOK_LOGIN = SERVER + "/facebook-android/login";

    /**
     * PayPal and Google Play purchases each pair a pay endpoint with a notify endpoint under the
     * same path prefix.
     */
    public static final String URL_ANDROID_PAYPAL_IAP = SERVER + "/paypal/pay";

    public static final String URL_DATA_2 = SERVER + "/contact/data2";

    public static final String URL_ANDROID_PAYPAL_NOTIFY = SERVER + "/paypal/notify";

    public static final String URL_ANDROID_GOOGLE_IAP = SERVER + "/google-android/pay";

    public static final String URL_ANDROID_GOOGLE_IAP_SUCCESS = SERVER + "/google-android/notify";

    public static final String URL_MODIFY_PWD = SERVER + "/member/modify-pwd";

    public static final String URL_CREATE_ORDER = SERVER + "/app/create-order";

    public static final String URL_ANDROID_GOOGLE_Login = SERVER + "/google-android/login";

    public static final String URL_FB_SHARE = SERVER + "/app/fb-share";

    public static final String URL_REGISTER_NEW = SERVER + "/member/register2";

    public static final String URL_QUICK_REG = SERVER + "/member/register3";

    /**
     * 获取参数
     */
    public static final String URL_APP_PARAMS = SERVER + "/app/params";

}
