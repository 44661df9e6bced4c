// Stand-in for the Xiaomi ad mediation SDK (an ad service, not served here): shows a placeholder
// splash ad, one solid panel with a word on it and a Skip button, when the device is online.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdSplash {
    /** How long the ad shows before it is dismissed, in milliseconds. */
    static final int SHOW_TIME = 5000;

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }

    private final Context context;
    private final String positionId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MMAdSplash(Context context, String positionId) {
        this.context = context;
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    /**
     * This stub never fetches an ad: once the SDK is initialised and a network is active, it
     * always draws the fixed AD panel with a Skip button. The real SDK loads its ad content from
     * its ad network.
     */
    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        handler.post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!MiMoNewSdk.isInitialized()) {
                listener.onError(new MMAdError(-100, "ad sdk not initialized"));
            } else if (cm.getActiveNetworkInfo() == null) {
                listener.onError(new MMAdError(-300, "no network for position " + positionId));
            } else {
                show(config.splashContainer, listener);
            }
        });
    }

    private void show(ViewGroup container, final SplashAdInteractionListener listener) {
        final Runnable dismiss = listener::onAdDismissed;
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(230, 120, 0));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onAdClicked());
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(dismiss);
            listener.onAdSkip();
        });
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        container.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        listener.onAdShow();
        handler.postDelayed(dismiss, SHOW_TIME);
    }
}
