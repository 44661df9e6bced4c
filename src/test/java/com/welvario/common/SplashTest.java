/*
 * Drives the launcher splash screen through each route it can take under Robolectric: the
 * agreement panel, permission requests, the placeholder ad from the MMAdSplash stub and the
 * hand-over to MainActivity. Each test first seeds the Agreement preferences, granted permissions
 * or network state, then launches through Launch.launch() and runs the main looper, because the ad
 * and game center stubs answer by posting there. Results are read from view visibility, the
 * started intents and permission requests recorded by the shadowed activity, toasts and logs.
 */
package com.welvario.common;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause and resume the same activity that splash holds.
     */
    private ActivityController<? extends android.app.Activity> controller;
    private HorizonSplashAdActivity splash;

    /**
     * Preferences and permissions must be set before launch, since Launch.launch() creates and
     * resumes the activity. The tests treat false for isRead as agreed, which the agree test
     * confirms by reading false after the click.
     */
    private void start(boolean agreed, boolean granted) throws Exception {
        if (agreed) agreement().edit().putBoolean("isRead", false).commit();
        if (granted) shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, INTERNET);
        controller = Launch.launch();
        splash = (HorizonSplashAdActivity) controller.get();
        idle();
    }

    /**
     * Runs only tasks that are already due; the ad stub's dismiss, delayed by 5000 ms, stays
     * queued, which is why the pause test advances the clock with idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.content.SharedPreferences agreement() {
        return app.getSharedPreferences("Agreement", Context.MODE_PRIVATE);
    }

    private boolean shows(int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void assertHandedOver() {
        // Consumes the recorded intent; it is null if nothing was started, and the next line then
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Non-null only if MainActivity is declared in the merged manifest.
        assertNotNull(app.getPackageManager().resolveActivity(next, 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void processStartSetsUpTheSdks() {
        assertTrue(app instanceof AdApplication);
        idle();
        // The idle above matters because the MiCommplatform stub answers Init through a
        // main-looper post, so anything logged in that callback appears only afterwards.
        String logs = ShadowLog.getLogsForTag(AdApplication.TAG).toString();
        assertTrue(logs, logs.contains("mediation config init success"));
        assertTrue(logs, logs.contains("Init success"));
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAgreeGoesOn() throws Exception {
        start(false, false);
        assertTrue(shows(R.id.qinman_agreement));
        assertFalse(shows(R.id.qinman_layout) || shows(R.id.splash_ad_container));
        assertEquals("file:///android_asset/www/agreement.html",
                shadowOf((WebView) splash.findViewById(R.id.wv_agreement)).getLastLoadedUrl());

        splash.findViewById(R.id.tv_have_Read).performClick();
        assertFalse(shows(R.id.qinman_agreement));
        assertTrue(shows(R.id.qinman_layout));
        assertFalse(agreement().getBoolean("isRead", true));
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, INTERNET},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void disagreeEndsTheProcess() throws Exception {
        start(false, false);
        // Turns System.exit into a catchable exception. checkPermission allows everything else,
        // including restoring the previous manager, and checkExit puts the status in the message,
        // so exit(0) gives "exit 0". On Java 18 and later, setSecurityManager throws unless the
        // JVM runs with java.security.manager=allow.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            splash.findViewById(R.id.tv_have_unRead).performClick();
            throw new AssertionError("the process did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void laterLaunchSkipsThePanelAndAsksForWhatIsMissing() throws Exception {
        // Granted before start, so the launch finds INTERNET already held and asks only for the
        // other two.
        shadowOf(app).grantPermissions(INTERNET);
        start(true, false);
        assertFalse(shows(R.id.qinman_agreement));
        assertTrue(shows(R.id.qinman_layout));
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void nothingMissingShowsTheAdAloneAndSkipHandsOver() throws Exception {
        start(true, true);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertTrue(shows(R.id.splash_ad_container));
        assertFalse(shows(R.id.qinman_layout) || shows(R.id.qinman_agreement));

        ViewGroup ad = splash.findViewById(R.id.splash_ad_container);
        // Index 1 is the Skip button, since the MMAdSplash stub adds the ad panel first and Skip
        // second.
        ad.getChildAt(1).performClick();
        assertHandedOver();
    }

    @Test
    public void grantedAfterAskingLoadsTheAd() throws Exception {
        start(true, false);
        // Granted in the shadow before the callback, so the app's grant state matches the results
        // passed in; 0 is PERMISSION_GRANTED. idle() then runs the load that the ad stub posts.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(100, new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        idle();
        assertTrue(shows(R.id.splash_ad_container));
    }

    @Test
    public void deniedOpensTheSettingsAndFinishes() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        start(true, false);
        // -1 is PERMISSION_DENIED; the toast is expected to name the denied permission.
        splash.onRequestPermissionsResult(100, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WRITE_EXTERNAL_STORAGE"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The expected package is the namespace of the imported R class.
        assertEquals("package:com.unity3d.player", settings.getDataString());
        assertTrue(splash.isFinishing());
        assertFalse(shows(R.id.splash_ad_container));
    }

    @Test
    public void offlineErrorHandsOver() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the MMAdSplash stub reports error -300, which should send the
        // activity straight on to MainActivity.
        shadowOf(network).setActiveNetworkInfo(null);
        start(true, true);
        assertHandedOver();
    }

    @Test
    public void dismissWhilePausedWaitsForTheNextResume() throws Exception {
        start(true, true);
        controller.pause();
        // Ten seconds passes the stub's 5000 ms dismiss while paused; no activity may start until
        // the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        assertHandedOver();
    }

    @Test
    public void backIsSwallowedOnlyWhileTheAdShows() throws Exception {
        start(true, true);
        // Both halves of the back press must be consumed while the ad container is visible.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // Hiding the container is enough for back to reach the default handling, which finishes
        // the activity.
        splash.findViewById(R.id.splash_ad_container).setVisibility(View.GONE);
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
    }
}
