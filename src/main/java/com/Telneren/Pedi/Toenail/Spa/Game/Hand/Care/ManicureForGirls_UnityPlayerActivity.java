/*
 * Hosts a Unity game in an Android activity and connects it to the CMSMain ad and settings
 * library. onCreate builds the Unity view with a top-aligned banner container, starts CMSMain and
 * enables immersive mode, and lifecycle, key and touch events are forwarded to the UnityPlayer.
 * Unity-facing methods ask CMSMain to check or show banners, interstitials and rewarded videos,
 * and they answer through UnityPlayer.UnitySendMessage. CMSMain callbacks report ad display,
 * hiding and availability back to Unity the same way. The fields appStartFinished,
 * onAdClosedAlreadyHandled, startInterstitialID and exitID decide whether a closed or failed ad
 * lets startup continue, shows the start interstitial or finishes the activity. A
 * storage-permission flow runs from CheckAndRequestPermission through onRequestPermissionsResult
 * and, via the settings screen, to onActivityResult.
 */
package com.Telneren.Pedi.Toenail.Spa.Game.Hand.Care;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.kovacnicaCmsLibrary.CMSMain;
import com.unity3d.player.UnityPlayer;

public class ManicureForGirls_UnityPlayerActivity extends Activity implements CMSMain.CMSMainInterface {
    /**
     * Request codes tell the permission flows apart: 102 for camera and 103 for storage.
     * onRequestPermissionsResult and onActivityResult both branch on them.
     */
    static final int REQUEST_CAMERA_CODE = 102;
    static final int REQUEST_STORAGE_CODE = 103;
    protected UnityPlayer mUnityPlayer;
    /**
     * Holds the banner currently on screen. ShowBanner clears it before adding a new banner, and
     * HideBanner empties it.
     */
    private LinearLayout layout;
    boolean cmsShouldExit = false;
    /**
     * Starts as "0" and is replaced by the ID passed to startInterstitialAvaiableForActionID. The
     * display and hidden callbacks compare against it without regard to case.
     */
    String startInterstitialID = "0";
    boolean startInterstitialBeforeSplash = true;
    /**
     * Set to "3" in onCreate. A hidden or unshowable exit ad with this ID finishes the activity.
     */
    String exitID;
    String tmpID;
    /**
     * Stays false until AppStartFinished runs. While it is false, start-interstitial events send
     * startup callbacks to Unity; once it is true, availability shows the ad directly.
     */
    boolean appStartFinished = false;
    /**
     * Once set by the display callback, the display and hidden callbacks stop sending
     * HandleOnAdClosed for the start interstitial.
     */
    boolean onAdClosedAlreadyHandled = false;

    boolean disableUnityLog = true;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before any content view is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Requests a 32-bit window pixel format with no alpha channel for the Unity surface.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The banner container is a child of the UnityPlayer view, wraps its content and uses TOP
        // gravity, so banners are drawn at the top over the game.
        layout = new LinearLayout(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        layout.setLayoutParams(params);
        mUnityPlayer.addView(layout);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        exitID = "3";

        // Each flag comes from a string resource. "YES" in any letter case enables it, and any
        // other text leaves it false.
        boolean setValuesFromServer = false;
        if (getString(R.string.CMSfromServer).equalsIgnoreCase("YES"))
            setValuesFromServer = true;

        boolean crossPromotion = false;
        if (getString(R.string.crossPromotion).equalsIgnoreCase("YES"))
            crossPromotion = true;

        // CMSMain is started with both flags, then told that loading has begun. The
        // start-interstitial callbacks later end that loading state through loadingHidden.
        CMSMain.startCMS(setValuesFromServer, crossPromotion);
        CMSMain.loadingStarted();

        // Immersive handling uses KitKat system UI flags, so it is installed only from that API
        // level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            UiChangeListener();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("99633A9B9397F32DA5BE37BA14786937")
                .addTestDevice("0EAB152358A5F1232120F3EFB1A0841E")
                .addTestDevice("20F7432278FFD0F9AB5E78B6CB211BAB")
                .addTestDevice("95C3C1E186DF0F9500274EB91FE3A7E7")
                .addTestDevice("7E4B7D82F48244F9C2BCB4C588C031CF")
                .addTestDevice("B2F714811B11FEA5144FF60BC8F4D8BA")
                .addTestDevice("53FF8377EE7EA2FF9491AD13AA1B685E")
                .addTestDevice("C6998A1ACB135552A7B11590C6F89142")
                .addTestDevice("73E7A1A1708E4344079B34BBC60FE039")
                .addTestDevice("9A0A4BFF5E63B3A117F835057F3778DE")
                .addTestDevice("EDA434C46069FB16481B789CCC4B4CB2")
                .addTestDevice("DD56A0F0E8E53A98889BDA7C405FFCFC")
                .addTestDevice("14C9A71B00E3EFBF78C393752C4E6258")
                .addTestDevice("CEFA4DC2480F7833B8CB527CA4FC4AAE")
                .addTestDevice("ADC0C1331CA196C2D684FEE0ADDF0D90")
                .build();

        AdSettings.addTestDevice("7192f3a49f7e6315bb94640354ec07f4");

        DisableUnityLogMethod();
    }

    /**
     * When disableUnityLog is true, this sends DisableLog to the Unity object GlobalVariables.
     * With the field's default of true, this happens on every onCreate.
     */
    void DisableUnityLogMethod()
    {
        if (disableUnityLog)
        {
            UnityPlayer.UnitySendMessage("GlobalVariables", "DisableLog", "");
        }
    }

    /**
     * Installs a listener that reapplies the immersive sticky flags whenever the system bars come
     * back. In the code shown, the flags are set only from this listener, so they take effect
     * after the first visibility change.
     */
    public void UiChangeListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                        public void onSystemUiVisibilityChange(int visibility) {
                            // A zero result of visibility & SYSTEM_UI_FLAG_FULLSCREEN means the
                            // status bar is showing again, for example after the user swipes it
                            // in. Only then are the flags set again.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    decorView
                                            .setSystemUiVisibility( //< Ili 5894
                                                      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                                }
                            }
                        }
                    });
        }
    }

    @Override protected void onDestroy ()
    {

        // Shuts down the Unity player before the activity's own teardown runs.
        mUnityPlayer.quit();

        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // On pause, CMSMain is paused before Unity. onResume reverses that order and resumes Unity
        // first, then passes this activity to CMSMain.resume as both context and callback
        // receiver.
        CMSMain.pause(this);
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        CMSMain.resume(this, this);
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Configuration and focus changes are forwarded so Unity can react to rotation and to
        // losing or regaining the window.
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }


    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE key events go straight to Unity. Other key events pass through normal
        // dispatch, which reaches onKeyDown and onKeyUp below, where they are injected into Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns Unity's handled result without calling super, so keys such as Back are seen only
        // by Unity.
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    /**
     * Touch and generic motion events are sent only to Unity.
     */
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    @Override
    public void cmsStarted(){

    }

    @Override
    public void optionsReady(){
        // Tells Unity that CMS options are ready by sending the text "true" to OnCMSReady.
        UnityPlayer.UnitySendMessage("WebelinxCMS", "OnCMSReady", "true");
    }

    @Override
    public void takeoverADdisplayedForActionID(String actionID){
        // For example, with startInterstitialID "5" and startup unfinished, displaying ad "5" sets
        // the flag and sends HandleOnAdClosed. The later hidden callback for "5" then sends
        // nothing more.
        if (startInterstitialID.equalsIgnoreCase(actionID))
        {
            if (!appStartFinished && !onAdClosedAlreadyHandled)
            {
                onAdClosedAlreadyHandled = true;
                UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdClosed", "");
            }
            // Hides both the CMS loading state and Unity's fake loading screen once the start
            // interstitial is on screen.
            CMSMain.loadingHidden();
            UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
        }

        // Every takeover ad mutes the game's sound. takeoverADhiddenForActionID unmutes it.
        UnityPlayer.UnitySendMessage("SoundManager", "Mute", "true");
        // ID "10000" gets its own shown notice, whatever startInterstitialID holds.
        if (actionID.equalsIgnoreCase("10000")) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnStartInterstirialShown", "Shown");
        }
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID){
        UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
        UnityPlayer.UnitySendMessage("SoundManager", "Unmute", "true");
        if (actionID.equalsIgnoreCase("10000")) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnStartInterstirialClosed", "Closed");
        }
        // The exit check comes first, so if the start interstitial ID also equals exitID, closing
        // that ad finishes the activity. For example, hiding ad "3" always ends the activity.
        if (actionID.equalsIgnoreCase(exitID))
        {
            ManicureForGirls_UnityPlayerActivity.this.finish();
        }
        else if (startInterstitialID.equalsIgnoreCase(actionID))
        {
            // Sends HandleOnAdClosed only if the display callback did not already send it during
            // startup.
            if (!appStartFinished && !onAdClosedAlreadyHandled)
            {
                UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdClosed", "");
            }
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionID){

    }

    @Override
    public void nativeUnavaiableForActionID(String actionID){

    }

    @Override
    public void bannerAvaiableForActionID(String actionID){
        // Availability is reported as plain text. The actionID is not included.
        UnityPlayer.UnitySendMessage("WebelinxCMS", "OnBannerAvailability", "Avaliable");
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID){
        UnityPlayer.UnitySendMessage("WebelinxCMS", "OnBannerAvailability", "Unavaliable");
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        // Stores the ID so the later display and hidden callbacks can recognise the start
        // interstitial.
        startInterstitialID = actionID;
        // Before startup finishes, Unity gets HandleOnAdLoaded with the ID and decides what to do.
        // After startup, the ad is shown at once.
        if (!appStartFinished) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdLoaded", actionID);
        }
        else {
            ShowStartInterstitial(actionID);
        }
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID) {
        // During startup, a missing ad is reported to Unity. After startup, only the loading
        // indicators are hidden.
        if (!appStartFinished) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdFailedToLoad", "");
        }
        else {
            CMSMain.loadingHidden();
            UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
        }
    }

    @Override
    public void videoRewardedForActionID(String actionID){
        // Reported as "Reward#" plus the ID; for example, ID "7" gives "Reward#7".
        UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "Reward#" + actionID);
    }

    @Override
    public void videoRewardedAvaiableForActionID(String actionID){

    }

    @Override
    public void videoRewardedUnavaiableForActionID(String actionID){

    }

    @Override
    public void nativeDidClick(String actionID){

    }

    /**
     * Runs the show call on the UI thread. The outcome reaches Unity only through messages, never
     * as a return value.
     */
    public void ShowStartInterstitial(final String ID)
    {
        Log.d("Unity","ShowStartInterstitial pozvan");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            public void run() {
                if (CMSMain.showStartInterstitialForActionID(ManicureForGirls_UnityPlayerActivity.this, ID)) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je start interstitial sa ID-jem " + ID);
                } else {
                    // If the ad could not be shown during startup, loading ends and
                    // HandleOnAdClosed is sent, so startup continues as if the ad had been closed.
                    // NotReady is sent in both cases.
                    if (!appStartFinished)
                    {
                        CMSLoadingHidden();
                        UnityPlayer.UnitySendMessage("WebelinxCMS", "HandleOnAdClosed", "");
                    }
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady#" + ID);
                }
            }
        });
    }

    /**
     * When the exit ad is shown, the hidden callback finishes the activity after it closes, if the
     * ID equals exitID.
     */
    public void ShowExitInterstitial(final String ID)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            public void run() {
                if (CMSMain.showExitInterstitialForActionID(ManicureForGirls_UnityPlayerActivity.this, ID)) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je interstitial sa ID-jem " + ID);
                } else {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady#" + ID);
                    // If the exit ad cannot be shown, the activity finishes right away, so the app
                    // does not wait for an ad that will never appear.
                    if (ID.equalsIgnoreCase(exitID))
                    {
                        ManicureForGirls_UnityPlayerActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread, unlike the Show methods. The reply is "Ready" or "NotReady"
     * without the ID.
     */
    public void IsBannerAvailable(final String ID)
    {
        if (CMSMain.isADreadyForActionID(this, ID)) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "Ready");
        } else {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "NotReady");
        }
    }


    /**
     * Asks CMSMain for a banner view on the UI thread and places it in the top container.
     */
    public void ShowBanner(final String ID)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            public void run() {
                ViewGroup banner = CMSMain.bannerViewForActionID(ManicureForGirls_UnityPlayerActivity.this, ID);

                if(banner != null)
                {
                    // Clearing first keeps at most one banner in the container.
                    layout.removeAllViews();
                    layout.addView(banner);
                    banner.setVisibility(View.VISIBLE);
                    // Posting delays the height read until after the banner has been laid out, so
                    // Unity gets the real height in pixels rather than the value right after
                    // addView.
                    banner.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("BANNER", "Prikazan je banner sa visinom " + layout.getHeight());
                            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnBannerShown", String.valueOf(layout.getHeight()));
                        }
                    });
                } else {
                    // A null banner is reported with the same BannerStatus message that
                    // IsBannerAvailable uses.
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "NotReady");
                }
            }
        });
    }

    public void RemoveAds() {
        CMSMain.removeADS();
    }

    /**
     * Only removes the views from the container on the UI thread. A later ShowBanner asks CMSMain
     * for a banner again.
     */
    public void HideBanner()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                layout.removeAllViews();
            }});
    }

    /**
     * Replies "Ready#ID" or "NotReady#ID"; for example "NotReady#4".
     */
    public void IsInterstitialAvailable(final String ID)
    {
        if (CMSMain.isADreadyForActionID(this, ID)) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "Ready#" + ID);
        } else {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady#" + ID);
        }
    }

    /**
     * The show call runs on the UI thread. On failure, Unity gets the same NotReady reply that
     * IsInterstitialAvailable sends.
     */
    public void ShowInterstitial(final String ID)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            public void run() {
                if (CMSMain.showInterstitialForActionID(ManicureForGirls_UnityPlayerActivity.this, ID)) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je interstitial sa ID-jem " + ID);
                } else {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady#" + ID);
                }
            }
        });
    }

    /**
     * Same check as the other availability queries, answered on the VideoRewardStatus channel, so
     * Unity receives it with the reward messages.
     */
    public void IsVideoRewardAvailable(final String ID)
    {
        if (CMSMain.isADreadyForActionID(this, ID)) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "Ready#" + ID);
        } else {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "NotReady#" + ID);
        }
    }

    /**
     * A successful show only sends a ShowMessage notice. The reward itself arrives later through
     * videoRewardedForActionID.
     */
    public void ShowVideoReward(final String ID)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            public void run() {
                if (CMSMain.showVideoRewardlForActionID(ManicureForGirls_UnityPlayerActivity.this, ID)) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je VideoReward sa ID-jem " + ID);
                } else {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "NotReady#" + ID);
                }
            }
        });
    }

    /**
     * A general readiness query for any action ID, answered on the ADstatus channel.
     */
    public void IsADreadyForActionForID(final String ID)
    {
        if (CMSMain.isADreadyForActionID(this, ID) ) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "ADstatus", "Ready#" + ID);
        } else {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "ADstatus", "NotReady#" + ID);
        }
    }

    public void GetCurrentTimeFromServer() {

    }

    /**
     * Replies "value#optionID#fieldID"; for example, option "2", field "color" and value "red"
     * give "red#2#color". A null value becomes the text "null" through string concatenation.
     */
    public void getValueFromServer(String optionID, String fieldID) {
        String value = CMSMain.valueOfFieldForOptionID(this, optionID, fieldID);
        UnityPlayer.UnitySendMessage("WebelinxCMS", "ReturnedValueFromServer", value + "#" + optionID + "#" + fieldID);
    }

    void CMSLoadingStarted()
    {
        CMSMain.loadingStarted();
    }

    void CMSLoadingHidden()
    {
        CMSMain.loadingHidden();
    }

    void StartInterstitialBeforeSplashFinished() {
        startInterstitialBeforeSplash = false;
    }

    /**
     * After this, start-interstitial availability shows the ad at once, and failures only hide
     * loading instead of sending startup callbacks.
     */
    void AppStartFinished() {
        appStartFinished = true;
    }

    /**
     * Reports the permission state without asking for it. Below Android M, permissions are granted
     * at install, so GRANTED is sent. On M and above, only "STORAGE" in any case produces a reply.
     */
    public void CheckPermission(String permText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permText.equalsIgnoreCase("CAMERA")) {
                // camera permission is not checked
            } else if (permText.equalsIgnoreCase("STORAGE")) {
                // The reply echoes permText as given; for example, "storage" yields
                // "GRANTED#storage" when WRITE_EXTERNAL_STORAGE is already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "DENIED#" + permText);
                } else {
                    Log.v("Unity", "VEC PRIHVACENA PERMISIJA: STORAGE");
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#" + permText);
                }
            }
        } else {
            //permisije dobijene pri instalaciji aplikacije
            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#" + permText);
        }
    }

    /**
     * Like CheckPermission, except that a missing storage permission is requested with code 103.
     * The answer then arrives in onRequestPermissionsResult instead of being sent here.
     */
    public void CheckAndRequestPermission(String permText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permText.equalsIgnoreCase("CAMERA")) {
                // camera permission is not requested
            } else if (permText.equalsIgnoreCase("STORAGE")) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
                } else {
                    Log.v("Unity", "VEC PRIHVACENA PERMISIJA: STORAGE");
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#" + permText);
                }
            }
        } else {
            //permisije dobijene pri instalaciji aplikacije
            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#" + permText);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is read. An empty array, as when the request is interrupted,
        // sends nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_CAMERA_CODE) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#CAMERA");
                }
                if (requestCode == REQUEST_STORAGE_CODE) {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#STORAGE");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Defaults to the camera values and switches to the storage permission and its
                // strings for code 103. per2 is a final copy so the dialog listener can use it.
                String per = Manifest.permission.CAMERA;
                int mes = R.string.permission_camera;
                int mes2 = R.string.permission_camera_settings;
                if (requestCode == REQUEST_CAMERA_CODE) {
                    per = Manifest.permission.CAMERA;
                    mes = R.string.permission_camera;
                    mes2 = R.string.permission_camera_settings;
                }
                if (requestCode == REQUEST_STORAGE_CODE) {
                    per = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    mes = R.string.permission_storage;
                    mes2 = R.string.permission_storage_settings;
                }
                final String per2 = per;

                // If a rationale should be shown, the dialog offers to ask again with the same
                // request code, which returns here. Otherwise, for example after the user chose
                // not to be asked again, it offers the app's settings screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_denied));
                    builder.setMessage(getString(mes));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(ManicureForGirls_UnityPlayerActivity.this, new String[]{per2}, requestCode);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
                            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "DENIED#STORAGE");
                        }
                    });
                    builder.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_denied));
                    builder.setMessage(getString(mes2));
                    builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Passes the same request code so that onActivityResult checks storage
                            // again when the user comes back from settings.
                            startActivityForResult(intent, requestCode);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.show();

                    // Sent as soon as the settings dialog opens, before the user picks either
                    // button.
                    UnityPlayer.UnitySendMessage("SceneManager", "ResetTakeingScreenShot", "DENIED#STORAGE");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CAMERA_CODE) {

        }
        else if (requestCode == REQUEST_STORAGE_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            // The permission is checked again because the settings screen returns no grant result
            // of its own. On denial, Unity gets both the screenshot reset and DENIED#STORAGE.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Unity", "ON ACTIVITY RESULT REGULARNO");
                UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "GRANTED#STORAGE");
            } else {
                UnityPlayer.UnitySendMessage("SceneManager", "ResetTakeingScreenShot", "DENIED#STORAGE");
                UnityPlayer.UnitySendMessage("WebelinxCMS", "OnPermissionStatus", "DENIED#STORAGE");
            }
        }
    }


}
