// Stand-in for the Xiaomi game center SDK (a sign-in and payment service, not served here).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> sdk, int resultCode);
}
