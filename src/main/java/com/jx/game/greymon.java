/*
 * Hosts the native Cocos2d-x game, connects an overseas login and payment SDK, gates SD-card setup
 * behind storage permissions, and mounts an OBB expansion file whose progress is reported through
 * a polled state code. onCreate registers JNI through xtools and stores the activity in the static
 * mClient, then runs onSdkInit and initObbFile in that order. The OBB listener callbacks and
 * gstMountObbState share nMountObb and the start time. A failed, missing or timed-out mount
 * deletes the package folder on external storage and re-creates it through xtools. Login, pay,
 * user-info, exit and permission methods are public entry points that nothing in this class calls.
 */
package com.jx.game;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Departuregg.smbl.R;
import com.minenia.overseaslib.OverseasGameUtil;
import com.xtools.ObbExpansionsManager;
import com.xtools.xtools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class greymon extends Cocos2dxActivity
{
    /**
     * Log tag used by onSdkPay.
     */
    public final static String TAG = "jxgame";
    /**
     * Set to true when the user taps Authorize or when a result arrives for request code CAMERA;
     * it is static, so the value is shared by every instance.
     */
    private static boolean m_isResumeInit;
    /**
     * Holds the permission dialog; isPermissionLocal and the CAMERA result cancel a showing one
     * first, so dialogs do not stack.
     */
    private static Dialog m_alertDialog;
    /**
     * Assigned in onCreate; the OBB callbacks and the exit dialog reach the activity through it.
     */
    public static greymon mClient ;
    /**
     * Only the entries still ungranted when isPermissionLocal runs decide whether the
     * authorization dialog appears.
     */
    private String[] permissionArray = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Becomes true once the permission check passes, so later calls to isPermissionLocal return at
     * once and xtools.initSDCard runs only once from there.
     */
    private boolean m_bGameInit = false;

    /**
     * SDK singleton set in onSdkInit; onActivityResult, onConfigurationChanged, onSdkLogin and
     * onSdkPay dereference it, so onSdkInit must run first.
     */
    private OverseasGameUtil instance;
    /**
     * The only request code onRequestPermissionsResult acts on; the code 3 used in onCreate falls
     * through to the default branch.
     */
    private final static int CAMERA = 10086;

    //上次有效点击时间
    protected long lastClickTime = 0;
    /**
     * Filled by onLoginSuccess and passed to googlePay, so a payment started before login passes
     * null.
     */
    private String mUid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runtime permission requests exist only from API 23 (M) upward, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
        }

        // JNI setup and the mClient assignment come before super.onCreate, so both are already set
        // when the base-class onCreate runs.
        xtools.initJni(this);
        mClient = this;
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,//让这个屏幕保持点亮
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initObbFile reads mClient, which is already assigned at this point.
        onSdkInit();
        initObbFile();
    }

    /**
     * 判断权限是否已经开启, 没有才弹框
     */

    public void isPermissionLocal(){
        // Skips the check once permissions were granted and the SD card was initialised.
        if(m_bGameInit){
            return;
        }

        // Cancel re-enters this method, so any open dialog is closed before a new one is built.
        if( m_alertDialog != null && m_alertDialog.isShowing() ){
            m_alertDialog.cancel();
        }

        try {
            // Runtime checks apply only when both the device and the app's target SDK are M or
            // higher; otherwise control falls through to the SD-card init.
            int targetSdkVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> requestPermissionArray = new ArrayList<>();
                for (String s : permissionArray) {
                    int permission = ContextCompat.checkSelfPermission(this, s);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionArray.add(s);
                    }
                }
                String[] requestPermissionStringArray = requestPermissionArray.toArray(new String[requestPermissionArray.size()]);
                // If any permission is still missing, the dialog is shown and the method returns
                // without initialising; a later call must find all of them granted.
                if (requestPermissionStringArray.length > 0) {
                    m_alertDialog = new AlertDialog.Builder(this).setMessage("The game needs to open storage and write permission\notherwise it will not be able to open the game!")
                            .setPositiveButton("Authorize", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    m_isResumeInit = true;
                                    // Opens this app's system settings page so the user can grant
                                    // the permissions by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-runs the whole check; with the permissions still missing
                                    // a fresh dialog appears, so Cancel never lets initialisation
                                    // proceed.
                                    isPermissionLocal();
                                }
                            }).create();
                    m_alertDialog.show();

                    return;
                }
            }
        }catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the check is skipped and initialisation
            // continues below.
            e.printStackTrace();
        }

        m_bGameInit = true;
        xtools.initSDCard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the SDK.
        instance.onUtilActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                if (m_alertDialog != null && m_alertDialog.isShowing()) {
                    m_alertDialog.cancel();
                }

                m_isResumeInit = true;
                // Both arrays share one index, so permissions[i] is the permission whose result is
                // grantResults[i].
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.i("======\u03b4\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd:" + permissions[i], "======\u03b4\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd:" + permissions[i]);
                    } else {//授权成功之后的回调
                        Log.i("======\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd:" + permissions[i], "======\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd:" + permissions[i]);
                    }
                }
                break;
            case 0:
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes each configuration change to the SDK's floating view.
        instance.refreshFloating();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onSdkLogin(String strInfo) {
        // strInfo is ignored; login is driven entirely by the SDK dialog.
        instance.showSdkDialog();
    }
    public void onSdkLoginOut() {
    }
    public void onSdkPay(String strInfo) {
        try {
            // Every key read below must exist: one missing key throws JSONException, which is
            // printed, and no payment starts.
            JSONObject jsonInfo = new JSONObject(strInfo);
            String productUrl = jsonInfo.getString("url");
            String productPrice = jsonInfo.getString("goodmoney");
            // goodmoney is read twice; getInt also accepts a numeric string such as "6", but a
            // non-numeric value aborts the payment.
            int nProductPrice = jsonInfo.getInt("goodmoney");
            String productName = jsonInfo.getString("goodName");
            String productId = jsonInfo.getString("goodId");
            String nGameType = jsonInfo.getString("gameType");
            String nServerId = jsonInfo.getString("serverSel");
            String serverId = jsonInfo.getString("serverId");
            String userId = jsonInfo.getString("accountId");
            String userRole = jsonInfo.getString("userId");
            String orderSerial = jsonInfo.getString("order");
            String nItemType = jsonInfo.getString("nItemType");
            String userName = jsonInfo.getString("userName");
            String userLv =jsonInfo.getString("userLv");
            String vipLv = jsonInfo.getString("userVip");
            String gameMoney = jsonInfo.getString("userMoney");
            String serverName = jsonInfo.getString("serverName");
            String gameCoin = jsonInfo.getString("gameIP");
            String itemid = jsonInfo.getString("sdkGoodId");
            String strPayMethod = jsonInfo.getString("payment");
            Double nRegion = jsonInfo.getDouble("regionMoney");

            //透传给充值接口的订单信息
            String subject = userRole + "_" + nServerId + "_" + userId + "_" + orderSerial + "_" + nItemType + "_" + productPrice + "_" + gameCoin;
            Log.e(TAG, "payForBegin");
            // The order id is the product id followed by the current milliseconds, e.g. "gem1"
            // plus the clock value, and the subject string is passed through unchanged.
            instance.googlePay(productId, mUid,productId+System.currentTimeMillis(), "1", getPackageName(),subject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(String strInfo) {
        try {
            // Any missing key throws JSONException, which is only printed.
            JSONObject jsonInfo = new JSONObject(strInfo);
            String nServerId = jsonInfo.getString("serverSel");
            if ( !nServerId.equals("") && nServerId.equals("0")) {
            }
            String nGameType = jsonInfo.getString("nType");
            String userId = jsonInfo.getString("userId");
            String userRole = jsonInfo.getString("userName");
            String UserLv = jsonInfo.getString("userLv");
            String vipLv = jsonInfo.getString("userVip");
            String serverName = jsonInfo.getString("serverName");
            String serverId = jsonInfo.getString("serverId");
            String gameMoney = jsonInfo.getString("userMoney");
            String gameIP = jsonInfo.getString("time");
            if ( userId.equals("0") || userRole.equals("") ) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onSdkInit(){
        // The container view and icon are handed over before init, then game, Google and Facebook
        // ids are set and the response listener is registered last.
        FrameLayout rlt = findViewById(R.id.rlt);
        instance = OverseasGameUtil.getInstance();

        instance.setView(rlt, R.drawable.personal);
        instance.init(this);

        instance.setGameInfo("YOUR_GAME_ID","YOUR_GAME_KEY");
        instance.setClientId("YOUR_GOOGLE_CLIENT_ID");


        instance.setFacebookId(getString(R.string.facebook_app_id));
        instance.setOnSDKResponseListener(new OverseasGameUtil.OnSDKResponseListener() {
            @Override
            public void onLoginSuccess(String uid, String userToken) {
                //通过login接口的回调返回用户信息,对CP方的用户信息系统进行绑定
                mUid = uid;
                // Stores the uid for later payments and forwards it to the game side under the
                // name "loginSuccess".
                xtools.onCallFunctionToDo("loginSuccess", uid);
            }
            @Override
            public void onLoginFail(int errorCode, String errorMessage) {

            }
            @Override
            public void onPaySuccess(String errorMessage) {

            }
            @Override
            public void onPayFail(Throwable e) {

            }
        });


    }

    /**
     * Debounces taps with a 3000 ms window: with lastClickTime 0 the first call is true; a call
     * 1500 ms later returns false; one at 3001 ms returns true.
     */
    protected boolean isValidHits(){
        long clickTime = System.currentTimeMillis();
        if((clickTime-lastClickTime)>3000){
            // Updated only on accepted hits, so rejected taps do not extend the window.
            lastClickTime = System.currentTimeMillis();
            return true;
        }else
        {

            return false;
        }
    }


    public int isObbFile(){
        // Constant answer to the caller; it does not inspect any file.
        return 1;
    }

    public void onExitGame() {
        // OK ends the process at once; CANCEL only dismisses the dialog.
        AlertDialog tipDialog = new AlertDialog.Builder(getContext())
                .setTitle("Warning")
                .setMessage("Confirm the exit？")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        mClient._onExitGame();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {



                    }
                }).create();

        tipDialog.show();
    }

    public void _onExitGame() {
        // finish, System.exit and killProcess run in sequence, each ending the activity or process
        // harder than the one before.
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean installApp(String path)
    {
        // Returns false without any intent when the file is absent.
        File apkfile = new File(path);
        if (apkfile.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(Cocos2dxActivity.getContext(), Cocos2dxActivity.getContext().getPackageName() + ".fileprovider", apkfile)
                    : Uri.fromFile(apkfile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Cocos2dxActivity.getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected  void onLoadNativeLibraries()
    {
        // Loads libgame.so, the native game library.
        System.loadLibrary("game");
    }


    public static String getSDPath(){
        // Returns the external storage root with a trailing slash, or the fixed "/mnt/sdcard/"
        // path when storage is not mounted.
        boolean existSD = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        if(existSD){
            File sdDir = Environment.getExternalStorageDirectory();
            System.out.println(sdDir.toString());
            return sdDir.toString() + "/";
        }else {
            return "/mnt/sdcard/";
        }

    }







    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    //----- Obb文件挂载
// 0：挂载中，1：挂载成功，2：挂载失败，3：obb文件未找到，4：obb.dat已存在，5：挂载超时
    private int			 nMountObb           = 0;
    /**
     * Start time of the mount attempt; lMountTimeMax is the window in ms before gstMountObbState
     * reports a timeout.
     */
    private long 		 lMountTime	         = 0;
    private long 		 lMountTimeMax 		 = 8000;
    /**
     * Set only by onMountSuccess; stays null otherwise.
     */
    private String       strMainObbPath;      //文件路径

    private void initObbFile(){
        String strCreateDir = xtools.getExternalStorageDirectory() + File.separator + mClient.getPackageName();
        // When obb.dat exists under <external>/<package>/src, state 4 is recorded and no mount is
        // attempted, so lMountTime stays 0.
        if( xtools.fileIsExists(strCreateDir + File.separator + "src" + File.separator + "obb.dat") ){              //判断obb.dat是否存在
            nMountObb = 4;
            return;
        }
        lMountTime	= System.currentTimeMillis();
        ObbExpansionsManager.createNewInstance(this, new ObbExpansionsManager.ObbListener() {
            @Override
            public void onObbStateChange( String check, final int fstate ){
                super.onObbStateChange(check, fstate);
                Log.e( "======挂载OBB文件失败", "======挂载OBB文件失败:" + fstate );
                // A timeout (5) is kept: a late failure neither overwrites it nor clears the
                // folder a second time, though the toast still shows.
                if( nMountObb != 5 ){
                    nMountObb = 2;
                    initSDFile();
                }
                // Posted through runOnUiThread so the Toast is built on the UI thread whatever
                // thread the callback arrives on.
                mClient.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mClient, "Failed to mount obb, Error:"+fstate, Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onFilesNotFound(){
                Log.e( "======没有找到OBB文件", "======没有找到OBB文件"  );
                if( nMountObb != 5 ){
                    nMountObb = 3;
                    initSDFile();
                }
                mClient.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mClient, "Failed to mount obb file, Download obb...", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onMountSuccess( String check ){
                // Set unconditionally, so a late success replaces an earlier timeout or failure
                // code.
                nMountObb = 1;
                // A null path is stored as "" so callers of getMainObbPath get a string after
                // success.
                strMainObbPath 	= ( check == null ) ? "" : check;
                Log.e( "======挂载OBB文件成功", "======挂载OBB文件成功" + ":" + strMainObbPath  );
            }
        });
    }

    /**
     * Deletes the whole package folder only if it exists, then asks xtools.initSDCard to set up
     * the SD card again.
     */
    private void initSDFile(){
        String strCreateDir = xtools.getExternalStorageDirectory() + File.separator + mClient.getPackageName();
        if( xtools.fileIsExists(strCreateDir) ){              //判断包文件夹是否存在
            Log.e( "======清理包文件夹", "======清理包文件夹" );
            xtools.deleteSDFile(strCreateDir);
            xtools.initSDCard();
        }
    }

    public int gstMountObbState(){
        // The timeout applies only while mounting (0): with start time T, a poll at T+8001 ms
        // clears the folder and moves the state to 5; state 4 never times out.
        if( (nMountObb == 0) && ((System.currentTimeMillis() - lMountTime) > lMountTimeMax) ){
            Log.e( "======挂载OBB文件超时", "======挂载OBB文件超时" );
            initSDFile();
            nMountObb = 5;
        }

        return nMountObb;
    }

    public String getMainObbPath(){
        // Returns null until a mount has succeeded.
        return strMainObbPath;
    }
}
