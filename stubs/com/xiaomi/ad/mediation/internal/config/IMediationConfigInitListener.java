// Stand-in for the Xiaomi ad mediation SDK (an ad service, not served here): answers its set-up.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
