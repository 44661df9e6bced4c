// Stand-in for the Xiaomi ad mediation SDK (an ad service, not served here): keeps that it is set up.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static String appId;

    /**
     * This stub always calls onSuccess at once; the real SDK can report onFailed.
     */
    public static void init(Context context, String id, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        appId = id;
        listener.onSuccess();
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
