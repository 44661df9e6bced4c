/*
 * Runs once per process start and sets up three SDKs in turn: the ad mediation SDK with the ad app
 * id, the game center with the id and key held in the shared appInfo, and the analytics SDK. Each
 * SDK reports back through a listener that only logs, and nothing here waits for or acts on the
 * outcome.
 */
package com.welvario.common;

import android.app.Application;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.R;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class AdApplication extends Application {
    public static final String TAG = "MainActivity";//LOG TAG
    /**
     * Shared game center app info; it is null until onCreate fills it, and the id and key are set
     * before it is passed to Init.
     */
    public static MiAppInfo appInfo;
    @Override
    public void onCreate() {
        super.onCreate();

        //初始化广告接口
        MiMoNewSdk.init(this, Constants.APP_ID,
                getString(R.string.app_name), new MIMOAdSdkConfig.Builder()
                        .setDebug(false) //下线版本请把debug改为false
                        .setStaging(false)
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "mediation config init success");

                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG, "mediation config init failed");
                    }
                });

        //初始化小米游戏中心接口
        OnInitProcessListener initProcessListener = new OnInitProcessListener() {

            @Override
            public void onMiSplashEnd() {

            }

            @Override
            public void finishInitProcess(List<String> sdk, int resultCode) {
                // Logged for every callback; resultCode and the sdk list are not inspected.
                Log.i(TAG, "Init success");
            }
        };
        MiCommplatform.setNeedCheckPayment(false);
        appInfo = new MiAppInfo();
        appInfo.setAppId(Constants.APP_XIAOMI_ID);
        appInfo.setAppKey(Constants.APP_XIAO_KEY);


        MiCommplatform.Init(this, appInfo, initProcessListener);


        //友盟注册
        UMConfigure.init(this,Constants.UMENG_ID,"XiaoMi",
                UMConfigure.DEVICE_TYPE_PHONE,null);
        // The analytics init just above uses the fixed channel XiaoMi and passes null as its last
        // argument, the push secret; page views are then collected automatically.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);//支持多进程打点

    }
}
