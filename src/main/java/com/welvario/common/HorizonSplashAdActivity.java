/*
 * Entry screen that puts a one-time agreement, then runtime permissions, then one splash ad in
 * front of the app, and finally starts MainActivity and finishes. onCreate picks the path from a
 * stored flag. Accepting the agreement leads to checkAndRequestPermissions on Android 6 and later,
 * or straight to fetchSplashAd before that. The ad listener swaps which views are visible and logs
 * analytics events, and every error, exception, skip or dismissal ends in goDummyHomePage. The
 * canJump flag, shared by the ad callbacks and onPause/onResume, lets the jump happen only while
 * the screen is in the foreground.
 */
package com.welvario.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash Activity.
 * Shows the user agreement, requests permissions, shows one splash ad, then always hands over
 * to MainActivity.
 */
public class HorizonSplashAdActivity extends Activity {

    private static final String TAG = "HorizonSplashAdActivity";
    private static final int FETCH_TIME_OUT = 1000;
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Filled by checkAndRequestPermissions with the permissions not yet granted, then passed to
     * the system request.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();
    private MMAdSplash mAdSplash;
    private ViewGroup mContainer;
    private WebView mWebView;
    private LinearLayout mSlogan_view_group;
    private LinearLayout llAgreement;
    private FrameLayout qinman_layout;
    private Button Cancel;
    private Button Read;
    /**
     * False until the first onResume and reset on each onPause; an ad dismissal or skip seen while
     * it is false only sets it, leaving the jump to the next onResume. Example: the user taps the
     * ad and leaves, onPause sets false, the ad is dismissed and sets true, and on return onResume
     * sees true and opens MainActivity.
     */
    private boolean canJump = false;
    private String content = "";
    /**
     * Shows the user agreement until it has been accepted once,
     * then requests permissions and loads the splash ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashad);
        //Hide the status bar and navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        //Loading the splash screen
        mAdSplash = new MMAdSplash(this, Constants.LANDSCAPE_SPLASH_POS_ID);

        mAdSplash.onCreate();
        mSlogan_view_group = findViewById(R.id.slogan_view_group);
        mSlogan_view_group.setVisibility(View.GONE);
        mContainer = this.findViewById(R.id.splash_ad_container);
        mWebView = this.findViewById(R.id.wv_agreement);
        mWebView.loadUrl("file:///android_asset/www/agreement.html");
        llAgreement = this.findViewById(R.id.qinman_agreement);
        qinman_layout = this.findViewById(R.id.qinman_layout);
        Cancel = this.findViewById(R.id.tv_have_unRead);
        Read = this.findViewById(R.id.tv_have_Read);

        //协议只弹一次
        boolean isRead = this.getSharedPreferences("Agreement", Context.MODE_PRIVATE).getBoolean("isRead", true);
        // Despite the key name, true means the agreement still has to be shown: a first run gets
        // the default true, and accepting stores false.
        if(isRead){
            llAgreement.setVisibility(View.VISIBLE);
            qinman_layout.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining ends the process, so neither the ad nor MainActivity is reached.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            Read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llAgreement.setVisibility(View.GONE);
                    qinman_layout.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                    // commit writes the flag synchronously, so the agreement is skipped on the
                    // next launch even if the process ends right after.
                    HorizonSplashAdActivity.this.getSharedPreferences("Agreement", Context.MODE_PRIVATE).edit().putBoolean("isRead", false).commit();
                    // Runtime permission checks apply from API 23, the first level above
                    // LOLLIPOP_MR1; older devices load the ad at once.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        checkAndRequestPermissions();
                    }else {
                        fetchSplashAd();
                    }

                }
            });
        }else{
            llAgreement.setVisibility(View.GONE);
            qinman_layout.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                checkAndRequestPermissions();
            }else {
                fetchSplashAd();
            }
        }

    }

    /**
     * Loads the splash ad into mContainer for this activity; mAdSplash must be created and have
     * its onCreate called first, as onCreate here does. Any exception while setting up or starting
     * the load hides the container and goes straight to MainActivity.
     */
    public void fetchSplashAd() {

        try {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;

            // Requests a landscape image, 1920 wide by 1080 high, and a 2000 ms splash timeout.
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;

            adConfig.splashAdTimeOut = 2000;
            adConfig.setSplashActivity(HorizonSplashAdActivity.this);
            adConfig.setSplashContainer(mContainer);
            mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                @Override
                public void onError(MMAdError error) {
                    Log.e(TAG, "onError:" + error.errorCode + " " + error.errorMessage);
                    MobclickAgent.onEvent(HorizonSplashAdActivity.this, Constants.PREFIX+"_XiaoMi_Splash_Error");
                    // An error leads straight on to MainActivity, so a missing ad never holds up
                    // the app.
                    goDummyHomePage();


                }

                @Override
                public void onAdShow() {
                    //图标不显示
                    llAgreement.setVisibility(View.GONE);
                    // Hides the agreement and the qinman_layout view and shows only the ad
                    // container, which also makes dispatchKeyEvent swallow Back.
                    qinman_layout.setVisibility(View.GONE);
                    mContainer.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(HorizonSplashAdActivity.this, Constants.PREFIX+"_XiaoMi_Splash_Show");
                }

                @Override
                public void onAdClicked() {
                    MobclickAgent.onEvent(HorizonSplashAdActivity.this, Constants.PREFIX+"_XiaoMi_Splash_Click");

                }

                @Override
                public void onAdDismissed() {
                    // Jumps only if the activity has been resumed since its last pause; otherwise
                    // it sets the flag so that onResume makes the jump.
                    if (canJump) goDummyHomePage();
                    else canJump = true;
                }

                @Override
                public void onAdSkip() {
                    if (canJump) goDummyHomePage();
                    else canJump = true;
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e.getMessage() + " " + e.getStackTrace());
            e.printStackTrace();
            mContainer.setVisibility(View.GONE);
            goDummyHomePage();
        }

    }

    /**
     * Resolve the permission issue for SDK version 23.
     */
    private void checkAndRequestPermissions() {
        // INTERNET is checked and requested too, but hasNecessaryPMSGranted ignores it, so only
        // the first two decide whether the ad is loaded.
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET)) {
            mNeedRequestPMSList.add(Manifest.permission.INTERNET);
        }

        // With nothing missing the ad loads at once; otherwise onRequestPermissionsResult
        // continues the flow.
        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        } else {
            ActivityCompat.requestPermissions(this, mNeedRequestPMSList.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes fall through and are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Re-checks the current state rather than reading grantResults; either way only
                // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE matter.
                if (hasNecessaryPMSGranted()) {
                    fetchSplashAd();
                } else {
                    Toast.makeText(this, "应用缺少SDK运行必须的READ_PHONE_STATE、" +
                            "WRITE_EXTERNAL_STORAGE两个权限！" + "请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                    // Without them the app opens its system settings page and finishes this
                    // activity, so MainActivity is not started.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private boolean hasNecessaryPMSGranted() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception from the superclass teardown is caught and dropped.
            super.onDestroy();
        }catch (Exception e){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground after an ad dismissal or skip that came while paused opens
        // MainActivity; the first onResume only sets the flag.
        if(canJump) goDummyHomePage();
        canJump = true;
    }

    protected void goDummyHomePage() {

        // Resets the views to the logo state before starting MainActivity and finishing, so the ad
        // container is hidden as the screen closes.
        llAgreement.setVisibility(View.GONE);
        qinman_layout.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        startActivity(new Intent(HorizonSplashAdActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed while the ad is on screen; in every other state it behaves normally.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mContainer.getVisibility() == View.VISIBLE))
            return true;
        return super.dispatchKeyEvent(event);
    }
}
