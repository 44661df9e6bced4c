// Stand-in for the Xiaomi game center SDK (a sign-in and payment service, not served here): keeps
// what it is given and answers its set-up on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;

public class MiCommplatform {
    public static final int INIT_SUCCESS = 0;
    private static boolean needCheckPayment = true;
    private static MiAppInfo appInfo;

    public static void setNeedCheckPayment(boolean need) {
        needCheckPayment = need;
    }

    /**
     * This stub always posts INIT_SUCCESS, whereas the real SDK can report failure codes.
     */
    public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
        appInfo = info;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.finishInitProcess(Collections.singletonList("gamecenter"), INIT_SUCCESS));
    }
}
