/*
 * Acts as the game-side SDK facade for one host Activity. It covers account, guest, email,
 * Facebook and Google login, password change, email binding and reset, Facebook share and invite,
 * and Google Play in-app purchase, most of it through signed JSON POSTs to a backend. Most backend
 * calls follow one shape: a public entry checks input and puts the fields into a TreeMap, signs
 * them with appkey through DeviceUtil.createSign, and a private method posts the same fields plus
 * sign and lan behind a blocking spinner, then answers with toasts and listener callbacks. State
 * is shared through SPUtils (uid, token, isLogin, credentials) and through instance fields such as
 * activity, appId and appkey, trade_no and price. Callers must set the game info, Facebook id,
 * client id and listeners, call init, and forward onActivityResult to onUtilActivityResult; a
 * purchase then runs through billing connect, SKU query, server order, Play flow, consume and
 * success report.
 */
package com.minenia.overseaslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.minenia.overseaslib.base.Urls;
import com.minenia.overseaslib.bean.FBLoginBean;
import com.minenia.overseaslib.bean.FBShareBean;
import com.minenia.overseaslib.bean.GoogleLoginBean;
import com.minenia.overseaslib.bean.LoginResponseBean;
import com.minenia.overseaslib.bean.QuickLoginBean;
import com.minenia.overseaslib.bean.RegisterBean;
import com.minenia.overseaslib.bean.TradeBean;
import com.minenia.overseaslib.dialogui.DialogFloating;
import com.minenia.overseaslib.dialogui.DialogMainActivity;
import com.minenia.overseaslib.dialogui.ToastDialog;
import com.minenia.overseaslib.util.DeviceUtil;
import com.minenia.overseaslib.util.MyCrashHandler;
import com.minenia.overseaslib.util.SPUtils;
import com.minenia.overseaslib.util.SaveArrayListUtil;
import com.minenia.overseaslib.util.StrUtil;
import com.minenia.overseaslib.view.FloatBall;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registered as the billing client's PurchasesUpdatedListener in googlePay, so finished Play
 * purchases arrive in onPurchasesUpdated. getInstance hands out one shared object, but the public
 * constructor also allows separate instances, each with its own fields.
 */
public class OverseasGameUtil implements PurchasesUpdatedListener {
    /**
     * Facebook app-event logger created once in initFB from activity and facebookId; purchase and
     * registration events both go through it, so it stays null until init has run.
     */
    AppEventsLogger appEventsLogger;
    /**
     * Set by setFacebookId; initFB reads it when the logger is created, so it must be set before
     * init.
     */
    private String facebookId;

    /**
     * Read only by googleLogin, which asks Google sign-in for an ID token issued for this id; set
     * it through setClientId before starting a Google login.
     */
    private String clientId;
    private GoogleSignInClient mGoogleSignInClient;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request code for the Google sign-in activity; onUtilActivityResult compares against it to
     * tell that result apart from the Facebook ones.
     */
    private static final int RC_SIGN_IN = 1010;
    /**
     * One spinner reused by every request; buildProgressDialog creates it lazily against whichever
     * activity is current at that moment.
     */
    private ProgressDialog progressDialog;
    private static final String TAG = "OGLib";
    /**
     * Whole-unit price string and currency code of the SKU from the most recent query;
     * queryPurchases writes them and handlePurchase reads them when a consume finishes.
     */
    private String price;
    private String priceCurrencyCode;
    /**
     * Host activity used for dialogs, toasts, device ids, user agent and launching sign-in and
     * billing flows; init or setActivity must set it before any other call.
     */
    private Activity activity;
    /**
     * Set by setGameInfo; appId travels in request bodies while appkey only feeds the signatures
     * and is never added as a body parameter.
     */
    private String appkey, appId;
    /**
     * Collects the Facebook login, share and game-request callbacks; none of them fire unless
     * onUtilActivityResult forwards the activity result.
     */
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Server order number from the latest gpayPost reply; it starts empty, and uploadPaySuccess
     * and onPaySuccess use whatever value is here when a consume finishes.
     */
    private String trade_no = "";
    private String paypal_trade_no = "";
    /**
     * Package name passed to googlePay and sent back to the server with the purchase token.
     */
    private String packageName;
    private OnLoginSuccessListener onLoginSuccessListener;
    private OnLoginRegSuccessListener onLoginRegSuccessListener;
    private OnSDKResponseListener onSDKResponseListener;
    /**
     * Current floating ball; showFloatingBall hides and replaces it, while dismissFloatBall only
     * hides it and keeps the reference.
     */
    private FloatBall floatBall;
    /**
     * The activity's content view, looked up in init and handed to every FloatBall builder.
     */
    ViewGroup rootView;
    /**
     * Drawable for the floating ball, set through setView; as an int field it is 0 until then.
     */
    int drawableRes;
    String uid;
    /**
     * Joins username and password into one saved-account entry, for example user1 and pw9 become
     * user1--pw9.
     */
    private final String separator = "--";
    /**
     * Extra info passed to googlePay and sent as ext when gpayPost creates the server order.
     */
    private String extinfo;
    private boolean isGoogleLogin = false;
    /**
     * Rebuilt by every googlePay call; queryPurchases, pay and handlePurchase all use whichever
     * client the latest googlePay built.
     */
    private BillingClient mBillingClient;
    /**
     * Filled lazily by getInstance.
     */
    static OverseasGameUtil overseasGameUtil;

    public OverseasGameUtil() {
    }

    /**
     * Prepares the SDK for an activity. The activity is assigned first because initFB and
     * initGoogle build dialogs and clients from it. When the stored isLogin flag is already true,
     * the floating ball appears at once, so a returning user sees it without logging in again.
     */
    public void init(Activity activity) {
        this.activity = activity;
        rootView = activity.findViewById(android.R.id.content);

        x.Ext.init(activity.getApplication());
        x.Ext.setDebug(false);

        initFB();
        initFirebase();

        initGoogle();

        /**
         * 崩溃报告类初始化
         */
         MyCrashHandler.instance().init(activity.getApplicationContext());

        boolean isLogin = (boolean) SPUtils.get("isLogin", false);
        if (isLogin) {
            showFloatingBall();
        }
        DeviceUtil.getDeviceId(activity);
    }

    /**
     * Replaces only the activity reference; the share and game-request dialogs built in init, and
     * a spinner that already exists, stay bound to the earlier activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a sign-in client that requests the email only; googleLogin builds a separate client
     * that also requests an ID token.
     */
    private void initGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Starts the Facebook share flow by fetching the share text and link from the server. The
     * device id serves as both openid and idfa, and these four fields are signed with appkey
     * before requestFBShareInfo posts them.
     */
    public void getFbShareInfo() {

        String appId = this.appId;
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        // Timestamp in whole seconds: integer division turns 1234567 ms into "1234", and the same
        // string goes into both the signature and the body.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // TreeMap sorts its keys, so the signing input always follows the order app_id, idfa,
        // openid, t, whatever order the puts use.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("t", t);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);

        requestFBShareInfo(appId, t, openId,idfa,  sign);
    }

    /**
     * Posts the signed fields and, when the reply's code is 1, reads summary and link through Gson
     * and opens the share dialog with them. Any other code shows nothing, and a body that cannot
     * be parsed is only printed.
     */
    private void requestFBShareInfo(String appId, String t, String openId, String idfa, String sign) {
        buildProgressDialog(activity.getString(R.string.waitting));

        RequestParams params = new RequestParams(Urls.URL_FB_SHARE);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("t", t);
        params.addBodyParameter("sign", sign);
        // lan falls back to "en" when no user_language_locale is stored; it is sent in the body
        // but kept out of the signature, as in every other request here.
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when code is missing or not a number, which
                    // sends control to the catch below.
                    if (jsonObject.getInt("code") == 1) {
                        Gson gson = new Gson();
                        FBShareBean fbShareBean = gson.fromJson(s, FBShareBean.class);

                        String summary = fbShareBean.getSummary();
                        String url = fbShareBean.getLink();

                        fbShare(summary,url);
                     }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures are only logged, so the user just sees the spinner close.
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Closes the spinner once the request ends, whether it succeeded or failed.
                cancelProgressDialog();
            }
        });

    }

    /**
     * Fetches the customer-contact text from the app-parameters endpoint, signed over the same
     * four fields as the share request.
     */
    public void getContactMessage() {
        String appId = this.appId;
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("t", t);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        requestContact(appId, t, openId,idfa,  sign);
    }

    /**
     * On code 1 shows a ToastDialog carrying client_remark from the reply; any other code gives a
     * short contact-failed toast, and network errors are only logged.
     */
    private void requestContact(String appId, String t, String openId, String idfa, String sign) {
        buildProgressDialog(activity.getString(R.string.text_now_contacting));
        RequestParams params = new RequestParams(Urls.URL_APP_PARAMS);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("t", t);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));
        params.setAsJsonContent(true);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 1) {
                        ToastDialog toastDialog=new ToastDialog(activity);
                        toastDialog.show();
                        String client_remark = jsonObject.getString("client_remark");
                        toastDialog.setText(client_remark);

                    } else {
                        Toast.makeText(activity, activity.getString(R.string.text_contact_fail), Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }


    /**
     * Wires every Facebook callback into one CallbackManager. A login success turns the Facebook
     * access token into a signed backend login, while cancel and error only toast. The share and
     * game-request dialogs register on the same manager, so all three depend on
     * onUtilActivityResult forwarding results.
     */
    private void initFB() {
        //创建一个CallbackManager对象，用于处理Facebook回调
        callbackManager = CallbackManager.Factory.create();

        //注册一个登录回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {


                // The token's application id, user id and token string are signed together with
                // device id, user agent and time, and uploadFacebookLogin sends the same seven
                // values plus the signature.
                AccessToken accessToken = loginResult.getAccessToken();
                String applicationID = accessToken.getApplicationId();
                String userId = accessToken.getUserId();
                String token = accessToken.getToken();
                String idfa = DeviceUtil.getDeviceId(activity);

                String ua = DeviceUtil.getUserAgent(activity);
                String t = String.valueOf(System.currentTimeMillis() / 1000);

                String appId = OverseasGameUtil.this.appId;

                // Sorted String keys give the signing order app_id, applicationID, idfa, t, token,
                // ua, userId; '_' sorts before 'l', and a shorter prefix such as t comes before
                // token.
                SortedMap<Object, Object> parameters = new TreeMap<>();
                parameters.put("app_id", appId);
                parameters.put("applicationID", applicationID);
                parameters.put("userId", userId);
                parameters.put("token", token);
                parameters.put("idfa", idfa);
                parameters.put("ua", ua);
                parameters.put("t", t);
                //生成签名
                String sign = DeviceUtil.createSign("", parameters, OverseasGameUtil.this.appkey);


                //facebook方法
                uploadFacebookLogin(appId, applicationID, userId, token, idfa, ua, t, sign);

            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, activity.getString(R.string.text_login_cancel), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(activity, activity.getString(R.string.text_login_fail) + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        // Share outcomes only toast; nothing is sent to the server.
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Toast.makeText(activity, activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, activity.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(activity, activity.getString(R.string.share_error), Toast.LENGTH_SHORT).show();

            }
        });


        requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String id = result.getRequestId();
                List<String> recipients = result.getRequestRecipients();

                for (int i = 0; i < recipients.size(); i++) {

                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // Created only once, so a repeated init keeps the logger tied to the first activity and
        // facebookId.
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(activity, facebookId);

        }
    }

    GameRequestDialog requestDialog;

    /**
     * Shares a link with a quote through the Facebook share dialog; when link content cannot be
     * shown, the call does nothing. The outcome reaches the share callback registered in initFB.
     */
    public void fbShare(String quote, String url) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Opens a Facebook game request with a fixed message; the result goes to the requestDialog
     * callback registered in initFB.
     */
    public void fbInvite() {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("快来一起游戏吧兄dei").build();
        requestDialog.show(content);
    }

    /**
     * Sends the Facebook login to the backend. On a reply it parses FBLoginBean, stores uid and
     * token, sets isLogin, isGFBLogin and isFBLogin, notifies both login listeners and shows the
     * floating ball.
     */
    private void uploadFacebookLogin(String appId, String applicationID, String userId, String token, String idfa, String ua, String t, String sign) {
        buildProgressDialog(activity.getString(R.string.text_logining));
        RequestParams params = new RequestParams(Urls.URL_FACEBOOK_LOGIN);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("applicationID", applicationID);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("ua", ua);
        params.addBodyParameter("t", t);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Must run before uid is saved, because logCompleteRegistrationEvent only logs
                // while no uid is stored, which marks the first login on this install.
                logCompleteRegistrationEvent("AndroidRegistration");
                Gson gson = new Gson();
                FBLoginBean fbLoginBean = gson.fromJson(s, FBLoginBean.class);
                SPUtils.put("uid", String.valueOf(fbLoginBean.getUid()));
                SPUtils.put("token", fbLoginBean.getToken());
                SPUtils.put("isLogin", true);

                SPUtils.put("isGFBLogin", true);

                SPUtils.put("isFBLogin", true);
                // Marks the session as Facebook-based; uploadGoogleLoginData sets it true for
                // Google sessions.
                isGoogleLogin = false;

                // Both listeners are called without null checks, so setOnLoginSuccessListener and
                // setOnSDKResponseListener must be called before any login starts.
                onLoginSuccessListener.onLoginSuccess(String.valueOf(fbLoginBean.getUid()), fbLoginBean.getToken());
                onSDKResponseListener.onLoginSuccess(String.valueOf(fbLoginBean.getUid()), fbLoginBean.getToken());
                showFloatingBall();

                Log.i("OGLibsuccess:", s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
                // Transport failures reach the SDK listener as code -101 with the exception
                // message.
                onSDKResponseListener.onLoginFail(-101, throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Starts Facebook login asking for public_profile only; the result reaches the LoginManager
     * callback from initFB once the host forwards the activity result.
     */
    public void FBLogin() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Logs a purchase event with the amount and ISO currency code; Currency.getInstance throws for
     * a code it does not know. Nothing is logged when init has not created the logger.
     */
    public void FBBuy(double price, String currency) {
        if (appEventsLogger != null) {
            appEventsLogger.logPurchase(
                    BigDecimal.valueOf(price),
                    Currency.getInstance(currency));
        }
    }


    /**
     * Logs a Firebase login event with method sign_up, then launches Google sign-in with a client
     * that requests an ID token for clientId plus the email. The result comes back through
     * onUtilActivityResult under RC_SIGN_IN.
     */
    public void googleLogin() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, "sign_up");

        // Looked up on first use, so mFirebaseAnalytics stays null until the first Google login.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }
        mFirebaseAnalytics.logEvent("login", bundle);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        // This local client shadows the field from initGoogle; it is the one that adds the
        // ID-token request.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        GoogleSignIn.getLastSignedInAccount(activity);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Entry point for a Google Play purchase. When the stored isLogin flag is false it toasts and
     * returns without touching billing; otherwise it builds a fresh billing client and, once the
     * connection reports OK, queries the SKU. Setup failures and disconnects are only logged. The
     * chain continues through queryPurchases, gpayPost and pay, then onPurchasesUpdated,
     * handlePurchase and uploadPaySuccess.
     */
    public void googlePay(final String sku, String uid,String game_tid,String is_debug ,String packageName ,String extinfo) {

        this.extinfo=extinfo;

        boolean isLogin = (boolean) SPUtils.get("isLogin", false);
        if (!isLogin) {
            Toast.makeText(activity, activity.getString(R.string.text_please_login), Toast.LENGTH_SHORT).show();
            return;
        }
        this.packageName=packageName;


        // The billing library needs enablePendingPurchases before build, and setListener sends
        // finished purchases to onPurchasesUpdated on this object.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

        //google iap
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases(sku,game_tid,is_debug);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        this.uid=uid;
    }

    /**
     * Logs in with username and password. "".equals(null) is false, so a null field still reaches
     * its null check and gets the same toast. The device id serves as openid and idfa, and six
     * fields are signed before accountLoginRequest posts them.
     */
    public void accountLogin(String account, String password) {
        if ("".equals(account) || account == null || "".equals(password) || password == null) {
            Toast.makeText(activity, activity.getString(R.string.text_cannt_null), Toast.LENGTH_SHORT).show();
            return;
        }

        String appId = this.appId;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String appkey = this.appkey;
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("username", account);
        parameters.put("password", password);
        parameters.put("idfa", idfa);
        parameters.put("openid", openId);
        parameters.put("t", t);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        accountLoginRequest(appId, t, openId,idfa, account, password, sign);

    }

    /**
     * On code 1 stores uid, token, the plain username and password and isLogin, notifies both
     * login listeners, adds a user--password entry to the saved account list and shows the
     * floating ball. Any other code toasts the server message and passes the server code and
     * message to onLoginFail.
     */
    private void accountLoginRequest(String appId, String t, String openId,String idfa,  String account, String password, String sign) {
        buildProgressDialog(activity.getString(R.string.text_logining));

        String url = Urls.URL_LOGIN;

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("username", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                // Runs before the code check and before uid is saved, so the first attempt on an
                // install logs the registration event even when the server rejects the login.
                logCompleteRegistrationEvent("AndroidRegistration");
                Gson gson = new Gson();
                LoginResponseBean loginResponseBean = gson.fromJson(s, LoginResponseBean.class);
                // A code other than 1 takes the else branch, which keeps the stored uid and login
                // flag unchanged.
                if (loginResponseBean.getCode() == 1) {
                    SPUtils.put("uid", String.valueOf(loginResponseBean.getUid()));
                    SPUtils.put("token", loginResponseBean.getToken());
                    SPUtils.put("username", account);
                    SPUtils.put("password", password);
                    SPUtils.put("isLogin", true);

                    onLoginSuccessListener.onLoginSuccess(String.valueOf(loginResponseBean.getUid()), loginResponseBean.getToken());
                    onSDKResponseListener.onLoginSuccess(String.valueOf(loginResponseBean.getUid()), loginResponseBean.getToken());

                    SaveArrayListUtil.saveArrayList(activity, SaveArrayListUtil.getSearchArrayList(activity), account + separator + password);

                    showFloatingBall();
                } else {
                    Toast.makeText(activity, loginResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    onSDKResponseListener.onLoginFail(loginResponseBean.getCode(), loginResponseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
                Toast.makeText(activity, activity.getString(R.string.text_login_fail_error), Toast.LENGTH_SHORT).show();

                onSDKResponseListener.onLoginFail(-101, throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Registers a username account. Each empty field stops with its own toast before any request.
     * Both password entries are signed and sent; the code does not compare them itself.
     */
    public void regAccount(String account, String pwd1, String pwd2) {
        if (StrUtil.isEmpty(account)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_account), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(pwd1)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(pwd2)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_put_pwd_again), Toast.LENGTH_SHORT).show();
            return;
        }

        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String ua = DeviceUtil.getUserAgent(activity);
        String appkey = this.appkey;
        String appId = this.appId;
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("username", account);
        parameters.put("password2", pwd2);
        parameters.put("password", pwd1);
        parameters.put("ua", ua);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        // Arguments go as account, pwd2, pwd1 to match register's (account, pwd2, pwd) parameters,
        // so register's pwd is the first password entered.
        register(appId, t, openId,idfa,  account, pwd2, pwd1, ua, sign);
    }

    /**
     * On code 1 parses RegisterBean, stores uid, token, username, the first password and isLogin,
     * then calls onLoginRegSuccess rather than onLoginSuccess, plus the SDK listener's
     * onLoginSuccess. A non-1 code is reported only when a message is present, a reply without
     * code triggers no callback, and parse failures report -101.
     */
    private void register(String appId, String t, String openId,String idfa, String account, String pwd2, String pwd,
                          String ua, String sign) {
        buildProgressDialog(activity.getString(R.string.text_reging));
        String url = Urls.URL_REGISTER_NEW;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("username", account);
        params.addBodyParameter("password2", pwd2);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("ua", ua);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Gson gson = new Gson();
                            RegisterBean registerBean = gson.fromJson(s, RegisterBean.class);
                            SPUtils.put("uid", String.valueOf(registerBean.getUid()));
                            SPUtils.put("token", registerBean.getToken());
                            SPUtils.put("username", account);
                            SPUtils.put("password", pwd);
                            SPUtils.put("isLogin", true);
                            onLoginRegSuccessListener.onLoginRegSuccess(String.valueOf(registerBean.getUid()), registerBean.getToken());
                            onSDKResponseListener.onLoginSuccess(String.valueOf(registerBean.getUid()), registerBean.getToken());

                            showFloatingBall();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                onSDKResponseListener.onLoginFail(jsonObject.getInt("code"), jsonObject.getString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSDKResponseListener.onLoginFail(-101, e.getMessage());
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
                onSDKResponseListener.onLoginFail(-101, throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Email registration using a verification code from getSmsCode. Each missing field stops with
     * a toast, and eight fields, including user agent and device id, are signed for
     * manualRegistration.
     */
    public void regBegin(String email, String code, String password) {
        if (StrUtil.isEmpty(email)) {
            Toast.makeText(activity, "请输入邮箱！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(code)) {
            Toast.makeText(activity, "请输入验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }

        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String ua = DeviceUtil.getUserAgent(activity);
        String appkey = this.appkey;
        String appId = this.appId;
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("email", email);
        parameters.put("code", code);
        parameters.put("password", password);
        parameters.put("ua", ua);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        manualRegistration(appId, t, openId,idfa,  email, code, password, ua, sign);

    }

    /**
     * Registers by email without logging in: code 1 only toasts success, and nothing is stored or
     * reported to the listeners. Other codes toast the server message when there is one.
     */
    private void manualRegistration(String appId, String t, String openId,String idfa, String email, String code, String password,
                                    String ua, String sign) {
        buildProgressDialog(activity.getString(R.string.text_reging));
        String url = Urls.URL_REGISTER;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        params.addBodyParameter("ua", ua);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                Gson gson = new Gson();
                RegisterBean registerBean = gson.fromJson(s, RegisterBean.class);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_reg_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Requests the verification code that regBegin needs. Null and empty emails both toast before
     * any request; five fields are signed.
     */
    public void getSmsCode(String email) {
        if ("".equals(email) || email == null) {
            Toast.makeText(activity, "请输入邮箱!", Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = this.appId;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String appkey = this.appkey;

        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("email", email);
        parameters.put("idfa", idfa);
        parameters.put("openid", openId);
        parameters.put("t", t);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        regSms(appId, t, openId,idfa,  email, sign);

    }

    /**
     * Public, though getSmsCode normally calls it with a ready signature. It only toasts: success
     * text on code 1 and the server message otherwise.
     */
    public void regSms(String appId, String t, String openId,String idfa,  String email, String sign) {
        buildProgressDialog(activity.getString(R.string.text_sending_code));
        String url = Urls.URL_REG_SMS;

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("email", email);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_code_send_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }

    /**
     * Guest login tied to the device: signs app_id, t, openid, idfa and ua and posts them directly
     * without a helper. Unlike the other entries, it opens the spinner before building the
     * request.
     */
    public void quickReg() {
        buildProgressDialog(activity.getString(R.string.text_logining));
        String url = Urls.URL_QUICK_REG;

        String appId = this.appId;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String ua = DeviceUtil.getUserAgent(activity);
        String appkey = this.appkey;
        SortedMap<Object, Object> parameters = new TreeMap<>();

        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("ua", ua);

        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);

        params.addBodyParameter("ua", ua);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        Log.i(TAG,appId+" "+t+"  "+openId+" "+idfa+" "+ua+" "+sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess--:", s);
                // Called before uid is stored, for the same first-install check as in the other
                // login paths.
                logCompleteRegistrationEvent("AndroidRegistration");
                Gson gson = new Gson();
                // Stores uid and token, sets isLogin, clears isGFBLogin, notifies both login
                // listeners and shows the floating ball before the new-account check below.
                QuickLoginBean quickLoginBean = gson.fromJson(s, QuickLoginBean.class);
                uid = quickLoginBean.getUid();
                SPUtils.put("uid", String.valueOf(quickLoginBean.getUid()));
                SPUtils.put("token", quickLoginBean.getToken());

                SPUtils.put("isLogin", true);

                SPUtils.put("isGFBLogin", false);

                onLoginSuccessListener.onLoginSuccess(String.valueOf(quickLoginBean.getUid()), quickLoginBean.getToken());
                onSDKResponseListener.onLoginSuccess(String.valueOf(quickLoginBean.getUid()), quickLoginBean.getToken());

                showFloatingBall();

                // When is_new is 1, the username and password the server generated are saved to
                // preferences, added to the saved account list and rendered into an image; an
                // existing guest account skips all three.
                if (quickLoginBean.getIs_new() == 1) {
                    SPUtils.put("username", quickLoginBean.getUname());
                    SPUtils.put("password", quickLoginBean.getPasswd());
                    SaveArrayListUtil.saveArrayList(activity, SaveArrayListUtil.getSearchArrayList(activity),
                            quickLoginBean.getUname() + separator + quickLoginBean.getPasswd());

                    saveInfo2Img(quickLoginBean.getUname(), quickLoginBean.getPasswd());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
                onSDKResponseListener.onLoginFail(-101, throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }


    /**
     * Renders the credentials layout off-screen and writes it as username.png in the app's private
     * files directory, replacing any earlier file. Without the measure and layout calls the view
     * would have zero size and no drawing cache; UNSPECIFIED specs let it take its natural size.
     * Failures are logged and skip the toast.
     */
    private void saveInfo2Img(String unameStr, String passwdStr) {
        View inflate = activity.getLayoutInflater().inflate(R.layout.view_username_pwd_layout, null);
        TextView unameTv = inflate.findViewById(R.id.username_tv);
        TextView pwdTv = inflate.findViewById(R.id.pwd_tv);
        unameTv.setText(unameStr);
        pwdTv.setText(passwdStr);
        inflate.setDrawingCacheEnabled(true);//允许该视图生成绘图缓存
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
        try {
            Bitmap bitmap = inflate.getDrawingCache();
            File imagePath = new File(activity.getFilesDir(), "username.png");
            // try-with-resources closes the stream even if compress throws; the quality of 100 has
            // no effect for PNG, which is lossless.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imagePath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            Toast.makeText(activity, activity.getString(R.string.text_account_pwd_save), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e(TAG, "saveInfo2Img", e);
        }

    }


    /**
     * Must be called before any request: every signature uses appkey and every body carries appId.
     */
    public void setGameInfo(String appId, String appkey) {
        this.appId = appId;
        this.appkey = appkey;
    }

    /**
     * client id
     *
     * @param clientId
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * facebook id
     *
     * @param facebookId
     */
    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /**
     * The host activity must forward every onActivityResult here. Facebook receives every result
     * so its callbacks can fire, and only RC_SIGN_IN results are also parsed as Google sign-in.
     */
    public void onUtilActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        }

    }


    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and the catch toasts
     * only the numeric status code. On success the signature is built by hand rather than through
     * createSign: key=value pairs in alphabetical key order joined by &, with appkey appended
     * right after the ua value, then md5 and lowercased. For example
     * app_id=7&id_token=T&idfa=D&sub=S&t=1&ua=U followed directly by the key.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String s = "displayName:" + account.getDisplayName() + "--getEmail:" + account.getEmail() + "--getFamilyName:" + account.getFamilyName() + "--getGivenName " +
                    account.getGivenName() + "--getId " + account.getId() + "--getServerAuthCode " +
                    account.getServerAuthCode() + "--getAccount " + account.getAccount() + "--getGrantedScopes " + account.getGrantedScopes() + "--getPhotoUrl " + account.getPhotoUrl() +
                    "--getRequestedScopes " + account.getRequestedScopes();
            Log.i("accountGoogle", s);

            String t = String.valueOf(System.currentTimeMillis() / 1000);
            String idfa = DeviceUtil.getDeviceId(activity);

            String ua = DeviceUtil.getUserAgent(activity);

            String sign = DeviceUtil.md5("app_id=" + appId + "&" + "id_token=" + account.getIdToken()
                    + "&" + "idfa=" + idfa + "&" + "sub=" + account.getId() + "&" + "t=" + t + "&" + "ua=" + ua + appkey).toLowerCase();
            uploadGoogleLoginData(appId, account.getId(), account.getIdToken(), idfa, ua, sign, t);
            String s1 = "app_id=" + appId + "&" + "id_token=" + account.getIdToken()
                    + "&" + "idfa=" + DeviceUtil.getDeviceId(activity) + "&" + "sub=" + account.getId() + "&" + "ua=" + ua;
            Log.i("OGLibsign", s1);


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(activity, "" + e.getStatusCode(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static OverseasGameUtil getInstance() {
        if (overseasGameUtil == null) {
            overseasGameUtil = new OverseasGameUtil();
        }

        return overseasGameUtil;
    }


    /**
     * Billing callback for purchases started through launchBillingFlow. Only an OK result with a
     * non-null list is handled; cancelled or failed purchases are logged and dropped, and each
     * purchase in the list is passed on to be consumed.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        Log.e(TAG, "onPurchasesUpdated code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase, true);
            }

        }
    }

    /**
     * Logs the Facebook completed-registration event only while no uid is stored, so callers must
     * call it before saving uid. appEventsLogger is used without a null check, so init must have
     * run first.
     */
    public void logCompleteRegistrationEvent(String registrationMethod) {
        String savedUid = (String) SPUtils.get("uid", "");
        if (StrUtil.isEmpty(savedUid)) {

            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
            appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        }
    }

    /**
     * Consumes the purchase so the same in-app product can be bought again. In the consume
     * callback it logs the Facebook purchase with the price and currency from the last SKU query,
     * then posts the purchase to the server using the token the callback returns.
     */
    private void handlePurchase(Purchase purchase, boolean isRestore) {
        mBillingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        Log.e(TAG, "onConsumeResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + s);
                        // price holds a whole-unit string such as "4", so the logged amount
                        // carries no fraction.
                        FBBuy(Double.valueOf(price), priceCurrencyCode);
                        uploadPaySuccess(s, purchase.getOrderId(), price,purchase.getSku());


                    }
                });
    }

    /**
     * Reports a consumed purchase to the server: trade_no from gpayPost, package name, product id,
     * token, order id and price, with trade_status fixed to TRADE_SUCCESS, nine fields in all.
     * Code 1 calls onPaySuccess with trade_no; other codes call onPayFail with the server message,
     * network errors pass the exception through, and a reply without a numeric code is only
     * printed.
     */
    private void uploadPaySuccess(String purchaseToken, String orderId, String price,String productId) {

        String appId = this.appId;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        DeviceUtil.getDeviceId(activity);

        DeviceUtil.getUserAgent(activity);
        String appkey = this.appkey;
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("trade_no", trade_no);
        parameters.put("packageName", packageName);

        parameters.put("productId", productId);
        parameters.put("purchaseToken", purchaseToken);
        parameters.put("app_id", appId);
        parameters.put("trade_status", "TRADE_SUCCESS");
        parameters.put("total_fee", price);
        parameters.put("plat_tid", orderId);
        parameters.put("t", t);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);

        // The body repeats exactly the signed fields, so any field added to the map must be added
        // here too or the signatures will not match.
        RequestParams params = new RequestParams(Urls.URL_ANDROID_GOOGLE_IAP_SUCCESS);
        params.addBodyParameter("trade_no", trade_no);
        params.addBodyParameter("packageName", packageName);

        params.addBodyParameter("productId", productId);
        params.addBodyParameter("purchaseToken", purchaseToken);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("trade_status", "TRADE_SUCCESS");
        params.addBodyParameter("total_fee", price);
        params.addBodyParameter("plat_tid", orderId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        Log.i(TAG,
                "trade_no:"+trade_no
                +" packageName:"+packageName
                +" productId:"+productId
                +" purchaseToken:"+purchaseToken
                +" app_id:"+appId
                +" trade_status:"+"TRADE_SUCCESS"
                +" total_fee:"+price
                +" plat_tid:"+orderId
                +" t:"+t
                +" sign："+ sign);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        onSDKResponseListener.onPaySuccess(trade_no);
                    } else {
                        String message = jsonObject.getString("message");
                        onSDKResponseListener.onPayFail(new Throwable(message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
                onSDKResponseListener.onPayFail(throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }



    /**
     * Creates the server-side order before the Play screen opens. It signs eleven fields,
     * including the stored uid (a fixed default when none is stored), extinfo as ext, and the
     * device id under both idfv and idfa. Its reply only sets trade_no, and errors are only
     * logged.
     */
    private void gpayPost(String amount, String subject, String game_tid, String productId, String is_debug) {

        buildProgressDialog(activity.getString(R.string.text_cering));
        String appId = this.appId;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);

        DeviceUtil.getUserAgent(activity);
        String appkey = this.appkey;
        SortedMap<Object, Object> parameters = new TreeMap<>();

        String ext=extinfo;
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("uid", SPUtils.get("uid", "10000"));
        parameters.put("amount", amount);
        parameters.put("ext", ext);
        parameters.put("subject", subject);
        parameters.put("game_tid", game_tid);
        parameters.put("idfv", idfa);
        parameters.put("product_id", productId);
        parameters.put("is_debug", is_debug);
        parameters.put("idfa", idfa);

        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        RequestParams params = new RequestParams(Urls.URL_ANDROID_GOOGLE_IAP);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("uid", SPUtils.get("uid", "10000"));
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("ext", ext);
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("game_tid", game_tid);
        params.addBodyParameter("idfv", idfa);
        params.addBodyParameter("product_id", productId);
        params.addBodyParameter("is_debug", is_debug);
        params.addBodyParameter("idfa", idfa);

        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        Log.i(TAG,
                "app_id:"+appId
                +" t:"+t
                +" uid:"+SPUtils.get("uid", "10000")
                +" amount:"+amount
                +" ext:"+ext
                +" subject:"+subject
                +" game_tid:"+game_tid
                +" idfv:"+idfa
                +" product_id:"+productId
                +" is_debug:"+is_debug
                +" idfa:"+idfa+" sign："+
                sign);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);

                Gson gson = new Gson();
                TradeBean tradeBean = gson.fromJson(s, TradeBean.class);
                // Written when this reply arrives; queryPurchases calls pay right after gpayPost,
                // so the Play screen may open before trade_no is set.
                trade_no = tradeBean.getTrade_no();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }


    /**
     * Posts the Google subject id and ID token with the hand-built signature. The reply is parsed
     * as GoogleLoginBean; uid, token, isLogin and isGFBLogin are stored, isGoogleLogin is set,
     * both login listeners fire and the floating ball appears. Network errors report -101.
     */
    private void uploadGoogleLoginData(String appId, String sub, String id_token, String idfa, String ua, String sign, String t) {
        buildProgressDialog(activity.getString(R.string.text_logining));
        RequestParams params = new RequestParams(Urls.URL_ANDROID_GOOGLE_Login);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("sub", sub);
        params.addBodyParameter("id_token", id_token);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("ua", ua);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("t", t);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        Log.i(TAG,""+appId+" "+sub+" "+idfa+" "+ua+" "+sign);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                GoogleLoginBean googleLoginBean = gson.fromJson(s, GoogleLoginBean.class);

                logCompleteRegistrationEvent("AndroidRegistration");
                SPUtils.put("uid", String.valueOf(googleLoginBean.getUid()));
                SPUtils.put("token", googleLoginBean.getToken());
                SPUtils.put("isLogin", true);

                SPUtils.put("isGFBLogin", true);
                isGoogleLogin = true;
                onLoginSuccessListener.onLoginSuccess(String.valueOf(googleLoginBean.getUid()), googleLoginBean.getToken());
                onSDKResponseListener.onLoginSuccess(String.valueOf(googleLoginBean.getUid()), googleLoginBean.getToken());

                showFloatingBall();
                Log.i("OGLibsuccess:", s);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());
                onSDKResponseListener.onLoginFail(-101, throwable.getMessage());


            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Asks Play for in-app SKU details and keeps the entry whose sku equals productId, or the last
     * match if several match. With a match it saves price and currency, creates the server order
     * through gpayPost and launches the purchase; with no match, a null list or an empty list,
     * nothing happens.
     */
    private void queryPurchases(@NonNull String productId, String game_tid, String is_debug) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        skuList.add("xxx");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        Log.e(TAG, "onSkuDetailsResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " + skuDetailsList);

                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            SkuDetails skuDetails = null;
                            for (SkuDetails details : skuDetailsList) {
                                Log.e(TAG, "onSkuDetailsResponse skuDetails = " + details.toString());
                                if (productId.equals(details.getSku())) {
                                    skuDetails = details;
                                }
                            }
                            if (skuDetails != null) {
                                // getPriceAmountMicros returns a long in millionths, and long
                                // division drops the fraction: 4,990,000 micros becomes "4".
                                price = skuDetails.getPriceAmountMicros()/1000000 + "";
                                priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                                gpayPost(price, skuDetails.getTitle(), game_tid, productId, is_debug);

                                pay(skuDetails);
                            }
                        }
                    }
                });
    }

    /**
     * Opens the Play purchase screen for the SKU on the current activity; the outcome arrives in
     * onPurchasesUpdated, not in the returned result.
     */
    private void pay(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
    }


    /**
     * Creates the spinner once and reuses it, updating the message on each call. Making it
     * non-cancelable keeps the user from dismissing it mid-request. It is not shown while the
     * activity is finishing, which keeps a window from being attached to an activity that is
     * closing.
     */
    public void buildProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        if (!activity.isFinishing()) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the spinner was never created or is already hidden, so every onFinished
     * handler can call it without checks.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置悬浮球
     *
     * @param viewGroup
     * @param resourseId
     */
    public void setView(ViewGroup viewGroup, int resourseId) {
        // Only the resource id is kept; it takes effect the next time showFloatingBall builds the
        // ball.
        this.drawableRes = resourseId;
    }


    /**
     * Hides and drops any existing ball, then builds a new 150 by 150 ball with bottom margin 290,
     * right margin 0, duration 500 and the stored drawable; tapping it opens DialogFloating.
     * Portrait and landscape use the same settings.
     */
    public void showFloatingBall() {
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (floatBall != null) {
                floatBall.setVisibility(View.GONE);
                floatBall = null;
            }

            floatBall = new FloatBall.Builder(activity.getApplicationContext(), rootView).
                    setBottomMargin(290)
                    .setRightMargin(0).setHeight(150).setWidth(150).setRes(drawableRes)
                    .setDuration(500).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogFloating(activity).show();
                }
            }).build();
        } else {

            if (floatBall != null) {
                floatBall.setVisibility(View.GONE);
                floatBall = null;
            }

            floatBall = new FloatBall.Builder(activity.getApplicationContext(), rootView).
                    setBottomMargin(290)
                    .setRightMargin(0).setHeight(150).setWidth(150).setRes(drawableRes)
                    .setDuration(500).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogFloating(activity).show();
                }
            }).build();

        }
    }

    /**
     * Hides the ball but keeps the reference; the next showFloatingBall replaces it.
     */
    public void dismissFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the main SDK dialog, clears isLogin and hides the ball. With the flag cleared,
     * googlePay refuses and init does not show the ball until a login sets the flag again.
     */
    public void showSdkDialog() {
        new DialogMainActivity(activity).show();
        SPUtils.put("isLogin", false);
        dismissFloatBall();
    }

    /**
     * Changes the password for the stored uid, which is empty when none is stored; no field is
     * checked locally. Seven fields are signed for changePwdSubmit.
     */
    public void changePwd(String pwdOld, String pwdNew) {
        String appId = this.appId;
        String appkey = this.appkey;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String idfa = DeviceUtil.getDeviceId(activity);
        String openId = idfa;
        String uid = (String) SPUtils.get("uid", "");

        SortedMap<Object, Object> parameters = new TreeMap<>();

        //生成签名
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("uid", uid);
        parameters.put("old_password", pwdOld);
        parameters.put("password", pwdNew);
        String sign = DeviceUtil.createSign("", parameters, appkey);

        changePwdSubmit(appId, t, openId,idfa,  uid, pwdOld, pwdNew, sign);
    }

    /**
     * Only toasts: success text on code 1 and the server message otherwise. Network errors are
     * only logged.
     */
    private void changePwdSubmit(String appId, String t, String openId,String idfa, String uid, String pwdOld, String password, String sign) {
        buildProgressDialog(activity.getString(R.string.text_changing_pwd));
        String url = Urls.URL_MODIFY_PWD;

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("old_password", pwdOld);
        params.addBodyParameter("password", password);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_change_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }


    /**
     * 绑定邮箱
     *
     * @param email
     * @param code
     * @param password
     */
    public void bindEmail(String email, String code, String password) {
        // Binds an email to the stored uid using a code from senCodeEmail. Its six signed fields
        // leave out openid and idfa, and bindRegPhone leaves them out of the body as well.
        if (StrUtil.isEmpty(email)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_account), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(code)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(password)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_repeat_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = this.appId;
        String appkey = this.appkey;
        String uid = (String) SPUtils.get("uid", "");
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        //创建向服务器请求的参数集合
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("email", email);
        parameters.put("uid", uid);
        parameters.put("code", code);
        parameters.put("password", password);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        bindRegPhone(appId, uid, t, email, code, password, sign);
    }

    /**
     * 获取绑定邮箱验证码
     *
     * @param email
     */
    public void senCodeEmail(String email) {
        // Requests the binding code for the stored uid; six fields, including openid and idfa, are
        // signed.
        if (StrUtil.isEmpty(email)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_email), Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = this.appId;
        String appkey = this.appkey;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String openId = DeviceUtil.getDeviceId(activity);
        String idfa = openId;
        String uid = (String) SPUtils.get("uid", "");
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("email", email);
        parameters.put("uid", uid);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        bindGetSms(appId, uid, t, openId,idfa,  email, sign);

    }

    /**
     * Only toasts: code-sent text on code 1 and the server message otherwise.
     */
    private void bindGetSms(String appId, String uid, String t, String openId,String idfa, String email, String sign) {
        buildProgressDialog(activity.getString(R.string.text_sending_code));
        String url = Urls.URL_BIND_SMS;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("email", email);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_code_send_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }


    /**
     * Posts the binding. Code 1 toasts success and other codes toast the server message; nothing
     * is stored locally.
     */
    private void bindRegPhone(String appId, String uid, String t, String email, String code, String password, String sign) {
        buildProgressDialog(activity.getString(R.string.text_binding_email));
        String url = Urls.URL_BINDING;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("t", t);
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s + " " + t);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_bind_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }

    /**
     * 通过邮箱找回密码
     *
     * @param email
     * @param code
     * @param newPwd
     */
    public void findPwdByEmail(String email, String code, String newPwd) {
        // Resets a forgotten password with the email code from sendForgetCodeEmail. Each empty
        // field stops with a toast, then seven fields are signed.
        if (StrUtil.isEmpty(email)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_email), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(code)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StrUtil.isEmpty(newPwd)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = this.appId;
        String appkey = this.appkey;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String openId = DeviceUtil.getDeviceId(activity);
        String idfa = openId;
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("email", email);
        parameters.put("code", code);
        parameters.put("password", newPwd);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        findPhoneSubmitNewPwd(appId, t, openId,idfa,  email, code, newPwd, sign);
    }

    /**
     * 通过邮箱的方式提交找回密码信息
     *
     * @param appId
     * @param t
     * @param openId
     * @param idfa
     * @param email
     * @param code
     * @param password
     * @param sign
     */
    private void findPhoneSubmitNewPwd(String appId, String t, String openId,String idfa, String email, String code, String password, String sign) {
        // The spinner opens after the request is built, just before the post.
        String url = Urls.URL_FINDPWD;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        buildProgressDialog(activity.getString(R.string.text_pushing));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_push_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }

    /**
     * 通过邮箱的方式获取忘记密码的验证码
     *
     * @param email
     */
    public void sendForgetCodeEmail(String email) {
        // Requests the reset code for an email; five fields are signed, with the device id serving
        // as both openid and idfa.
        if (StrUtil.isEmpty(email)) {
            Toast.makeText(activity, activity.getString(R.string.text_please_input_email), Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = this.appId;
        String appkey = this.appkey;
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String openId = DeviceUtil.getDeviceId(activity);
        String idfa = openId;
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("app_id", appId);
        parameters.put("t", t);
        parameters.put("openid", openId);
        parameters.put("idfa", idfa);
        parameters.put("email", email);
        //生成签名
        String sign = DeviceUtil.createSign("", parameters, appkey);
        findPhoneGetCode(appId, t, openId,idfa,  email, sign);
    }

    /**
     * 通过邮箱的方式获取忘记密码的验证码
     *
     * @param appId
     * @param t
     * @param openId
     * @param idfa
     * @param email
     * @param sign
     */
    private void findPhoneGetCode(String appId, String t, String openId,String idfa,  String email, String sign) {
        // Only toasts: code-sent text on code 1 and the server message otherwise.
        buildProgressDialog(activity.getString(R.string.text_sending_code));
        String url = Urls.URL_FINDPWD_SMS;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", t);
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("email", email);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));

        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("OGLibsuccess:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Toast.makeText(activity, activity.getString(R.string.text_code_send_success), Toast.LENGTH_SHORT).show();
                        } else {
                            if (jsonObject.has("message")) {
                                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("OGLibhomeLog-Error", throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });

    }

    /**
     * Rebuilds the floating ball with the current activity orientation and drawable.
     */
    public void refreshFloating() {
        showFloatingBall();
    }

    /**
     * 登录状态回调
     *
     * @param onLoginSuccessListener
     */
    public void setOnLoginSuccessListener(OnLoginSuccessListener onLoginSuccessListener) {
        this.onLoginSuccessListener = onLoginSuccessListener;
    }

    /**
     * 注册成功回调
     *
     * @param onLoginRegSuccessListener
     */
    public void setOnLoginRegSuccessListener(OnLoginRegSuccessListener onLoginRegSuccessListener) {
        this.onLoginRegSuccessListener = onLoginRegSuccessListener;
    }

    /**
     * Needed before any login or payment, since the success and failure handlers call it without
     * null checks.
     */
    public void setOnSDKResponseListener(OnSDKResponseListener onSDKResponseListener) {
        this.onSDKResponseListener = onSDKResponseListener;
    }
    private void initFirebase() {
    }

    public void clear() {
    }


    /**
     * Called after account, guest, Facebook and Google logins with the stored uid and token;
     * username registration uses OnLoginRegSuccessListener instead.
     */
    public interface OnLoginSuccessListener {
        void onLoginSuccess(String uid, String token);
    }


    /**
     * Called only by register, after a username account has been created and stored.
     */
    public interface OnLoginRegSuccessListener {
        void onLoginRegSuccess(String uid, String token);
    }


    /**
     * Aggregate callback: onLoginSuccess for every login and for username registration,
     * onLoginFail with the server code or -101 on transport errors and on register's parse errors,
     * onPaySuccess with trade_no, and onPayFail with the server message or the network error.
     */
    public interface OnSDKResponseListener {
        void onLoginSuccess(String uid, String token);

        void onLoginFail(int code, String msg);

        void onPaySuccess(String tradeNo);

        void onPayFail(Throwable error);
    }


}
