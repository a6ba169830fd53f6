/*
 * Drives ManicureForGirls_UnityPlayerActivity under Robolectric and checks what it sends to the
 * game, by reading the lines UnityPlayer.UnitySendMessage logs under UnityPlayer.TAG, each as
 * object, dot, method, space, text. start() gives each test a freshly set-up activity, and each
 * test then calls the activity's Unity-facing methods or its lifecycle and permission callbacks.
 * It counts or orders the lines heard. Ad outcomes follow CMSMain: an action ID is ready only when
 * it is non-empty and RemoveAds has not been called, and a shown takeover is hidden at once within
 * the same call.
 */
package com.Telneren.Pedi.Toenail.Spa.Game.Hand.Care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the game hears is read from the Unity stand-in's log lines: "Object.Method text". */
@RunWith(RobolectricTestRunner.class)
public class ManicureForGirls_UnityPlayerActivityTest {
    /**
     * The only permission the tests grant, deny or expect to be requested; the activity's
     * "STORAGE" name is expected to map to it.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Kept so that a test can drive the lifecycle on to pause, stop and destroy.
     */
    ActivityController<ManicureForGirls_UnityPlayerActivity> controller;
    ManicureForGirls_UnityPlayerActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the first CMSMain.resume has already fired its
        // start-up callbacks before any test body runs.
        controller = Robolectric.buildActivity(ManicureForGirls_UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idles the main looper first, so work the activity has posted runs before the log is read.
     * The log builds up over a test, so every result covers all messages sent so far in that test.
     */
    static List<String> heard() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts exact matches only. A message with empty text still ends in the space the logger puts
     * before the text, as in "WebelinxCMS.HandleOnAdClosed ".
     */
    static int count(String message) {
        return Collections.frequency(heard(), message);
    }

    /**
     * The activity's first child of the Unity view, where banners are placed.
     */
    LinearLayout overlay() {
        return (LinearLayout) activity.mUnityPlayer.getChildAt(0);
    }

    @Test
    public void startShowsUnityViewWithOverlayAndDisablesLog() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.mUnityPlayer, content.getChildAt(0));
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        // No banner is shown until the game asks for one.
        assertEquals(0, overlay().getChildCount());
        assertTrue(heard().contains("GlobalVariables.DisableLog "));
    }

    @Test
    public void resumeReachesCmsAndDestroyQuits() {
        // CMSMain.resume reports readiness only on the first resume, since it clears
        // waitingForFirstResume. Later resumes only swap the listener.
        assertEquals(1, count("WebelinxCMS.OnCMSReady true"));
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void keyAndTouchAreHandedToUnity() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }

    @Test
    public void immersiveModeComesBackWithTheBars() {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchSystemUiVisibilityChanged(0);
        int flags = decor.getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void startAdIsReportedDuringStartUpAndShownAfterIt() {
        // The start ad is offered during start-up, so it is reported as loaded once. After
        // AppStartFinished, the same callback shows the ad instead of reporting it again.
        assertEquals(1, count("WebelinxCMS.HandleOnAdLoaded 10000"));
        activity.AppStartFinished();
        activity.startInterstitialAvaiableForActionID("10000");
        assertEquals(1, count("WebelinxCMS.HandleOnAdLoaded 10000"));
        assertEquals(1, count("WebelinxCMS.ShowMessage Prikazan je start interstitial sa ID-jem 10000"));
        // Once start-up is over, a shown start ad does not send the closed message.
        assertEquals(0, count("WebelinxCMS.HandleOnAdClosed "));
    }

    @Test
    public void startAdShownDuringStartUpIsClosedOnce() {
        // CMSMain displays and then hides the takeover within this call, and the activity answers
        // with one closed message.
        activity.ShowStartInterstitial("10000");
        assertEquals(1, count("WebelinxCMS.HandleOnAdClosed "));
    }

    @Test
    public void startAdUnavailableBeforeAndAfterStartUp() {
        // Before start-up, an unavailable start ad is only reported as failed. After start-up, it
        // hides the loading screen instead, and the failed count stays at 1.
        activity.startInterstitialUnavaiableForActionID("10000");
        assertEquals(1, count("WebelinxCMS.HandleOnAdFailedToLoad "));
        assertEquals(0, count("WebelinxCMS.HideFakeLoadingCallback "));
        activity.AppStartFinished();
        activity.startInterstitialUnavaiableForActionID("10000");
        assertEquals(1, count("WebelinxCMS.HandleOnAdFailedToLoad "));
        assertEquals(1, count("WebelinxCMS.HideFakeLoadingCallback "));
    }

    @Test
    public void startAdThatCannotShowDuringStartUpStillClosesIt() {
        // With ads removed, the ID is not ready and the show call returns false. The game is still
        // told the ad closed, so start-up can go on.
        activity.RemoveAds();
        activity.ShowStartInterstitial("10000");
        assertEquals(1, count("WebelinxCMS.HandleOnAdClosed "));
        assertEquals(1, count("WebelinxCMS.InterstitialStatus NotReady#10000"));
    }

    @Test
    public void takeoverAdMutesWhileShownAndNotifies10000() {
        activity.AppStartFinished();
        // Here CMSMain calls displayed and hidden back to back. The test checks that the activity
        // mutes before it unmutes and that it sends the shown and closed notices for ID 10000.
        activity.ShowInterstitial("10000");
        List<String> heard = heard();
        int mute = heard.indexOf("SoundManager.Mute true");
        assertTrue(mute >= 0 && mute < heard.indexOf("SoundManager.Unmute true"));
        assertEquals(1, count("WebelinxCMS.OnStartInterstirialShown Shown"));
        assertEquals(1, count("WebelinxCMS.OnStartInterstirialClosed Closed"));
        assertEquals(0, count("WebelinxCMS.HandleOnAdClosed "));
        // A takeover does not end the app; only the exit interstitial does.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void interstitialIsReadyAndShownForAnId() {
        activity.IsInterstitialAvailable("2");
        // An empty ID is never ready, so the status carries nothing after the '#'.
        activity.IsInterstitialAvailable("");
        activity.ShowInterstitial("2");
        assertEquals(1, count("WebelinxCMS.InterstitialStatus Ready#2"));
        assertEquals(1, count("WebelinxCMS.InterstitialStatus NotReady#"));
        assertEquals(1, count("WebelinxCMS.ShowMessage Prikazan je interstitial sa ID-jem 2"));
    }

    @Test
    public void exitInterstitialClosesTheAppWhenShown() {
        // The app is finished after an exit ad is shown.
        activity.ShowExitInterstitial("3");
        assertEquals(1, count("WebelinxCMS.ShowMessage Prikazan je interstitial sa ID-jem 3"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitInterstitialClosesTheAppWhenItCannotShow() {
        // With ads removed, the exit ad cannot show, yet the app still finishes.
        activity.RemoveAds();
        activity.ShowExitInterstitial("3");
        assertEquals(1, count("WebelinxCMS.InterstitialStatus NotReady#3"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerIsReplacedReportedAndHidden() {
        activity.IsBannerAvailable("1");
        activity.ShowBanner("1");
        // Showing twice leaves one banner in the overlay, so the earlier one is replaced. The 50
        // is reported on both calls.
        activity.ShowBanner("1");
        assertEquals(1, count("WebelinxCMS.BannerStatus Ready"));
        assertEquals(1, overlay().getChildCount());
        assertEquals(2, count("WebelinxCMS.OnBannerShown 50"));
        // Hiding removes the banner view from the overlay.
        activity.HideBanner();
        assertEquals(0, overlay().getChildCount());
    }

    @Test
    public void videoRewardCarriesItsId() {
        activity.IsVideoRewardAvailable("7");
        // The rewarded takeover reports the reward for the same ID it was shown for.
        activity.ShowVideoReward("7");
        assertEquals(1, count("WebelinxCMS.VideoRewardStatus Ready#7"));
        assertEquals(1, count("WebelinxCMS.VideoRewardStatus Reward#7"));
        // A direct reward callback reports the ID it is given, whatever was shown before.
        activity.videoRewardedForActionID("5");
        assertEquals(1, count("WebelinxCMS.VideoRewardStatus Reward#5"));
    }

    @Test
    public void adStatusIsReadyForAnIdAndNotForNone() {
        // Ready for a non-empty ID and not ready for an empty one, in the "Status#id" form.
        activity.IsADreadyForActionForID("2");
        activity.IsADreadyForActionForID("");
        assertEquals(1, count("WebelinxCMS.ADstatus Ready#2"));
        assertEquals(1, count("WebelinxCMS.ADstatus NotReady#"));
    }

    @Test
    public void removeAdsStopsTheAds() {
        activity.RemoveAds();
        // After RemoveAds every ID reads as not ready, even a non-empty one.
        activity.IsInterstitialAvailable("2");
        assertEquals(1, count("WebelinxCMS.InterstitialStatus NotReady#2"));
    }

    @Test
    public void valueFromServerJoinsValueOptionAndField() {
        // The reply joins the looked-up value with both arguments, separated by '#'.
        activity.getValueFromServer("5", "reward");
        assertEquals(1, count("WebelinxCMS.ReturnedValueFromServer 100#5#reward"));
    }

    @Test
    public void checkPermissionAnswersStorageOnly() {
        activity.CheckPermission("STORAGE");
        // Only STORAGE is answered, and an unknown name sends nothing, which the check on CAMERA
        // confirms.
        activity.CheckPermission("CAMERA");
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.CheckPermission("STORAGE");
        assertEquals(1, count("WebelinxCMS.OnPermissionStatus DENIED#STORAGE"));
        assertEquals(1, count("WebelinxCMS.OnPermissionStatus GRANTED#STORAGE"));
        assertFalse(heard().toString().contains("CAMERA"));
    }

    @Test
    public void checkAndRequestPermissionAsksTheSystem() {
        activity.CheckAndRequestPermission("STORAGE");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must match what onRequestPermissionsResult and the settings return
        // expect, 103 in the later tests.
        assertEquals(ManicureForGirls_UnityPlayerActivity.REQUEST_STORAGE_CODE, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void permissionGrantedIsReportedAndEmptyResultIsNot() {
        // An empty result array, as given when a request is cancelled, reports nothing.
        activity.onRequestPermissionsResult(103, new String[] {STORAGE}, new int[0]);
        assertEquals(0, count("WebelinxCMS.OnPermissionStatus GRANTED#STORAGE"));
        activity.onRequestPermissionsResult(103, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, count("WebelinxCMS.OnPermissionStatus GRANTED#STORAGE"));
    }

    @Test
    public void permissionDeniedWithRationaleAsksAgain() {
        // When the system would show a rationale, the activity explains with permission_storage.
        // Declining reports DENIED without resetting the screenshot.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(103, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, count("WebelinxCMS.OnPermissionStatus DENIED#STORAGE"));
        assertEquals(0, count("SceneManager.ResetTakeingScreenShot DENIED#STORAGE"));
    }

    @Test
    public void permissionDeniedForGoodOpensSettingsAndRechecksOnReturn() {
        // With no rationale, the denial is treated as final: the screenshot is reset at once and a
        // dialog offers the app's settings page.
        activity.onRequestPermissionsResult(103, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(1, count("SceneManager.ResetTakeingScreenShot DENIED#STORAGE"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_settings), shadowOf(dialog).getMessage().toString());
        // The positive button opens this app's details screen for a result under the same request
        // code, 103.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settings.intent.getDataString());
        assertEquals(103, settings.requestCode);

        // Coming back from settings checks the permission again. The first return is still denied
        // and reports DENIED. Once the permission has been granted, the second return reports
        // GRANTED.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertEquals(1, count("WebelinxCMS.OnPermissionStatus DENIED#STORAGE"));
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertEquals(1, count("WebelinxCMS.OnPermissionStatus GRANTED#STORAGE"));
    }
}
