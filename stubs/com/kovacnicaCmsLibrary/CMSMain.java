// Stand-in for the CMS ad-mediation library, an ad service that no registry serves. It holds only
// the members the activity calls. Its ads are placeholders: a takeover ad is closed as soon as it
// is shown, and a banner is a plain coloured strip. Option values come from cms-options.properties
// on the class path, in place of the CMS's server.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CMSMain {
    /** The action that the start ad is offered for. */
    static final String START_ACTION_ID = "10000";

    static boolean fromServer;
    static boolean crossPromotion;
    static boolean loadingShown;
    static boolean waitingForFirstResume;
    static boolean adsRemoved;
    static CMSMainInterface listener;

    public interface CMSMainInterface {
        void cmsStarted();
        void optionsReady();
        void takeoverADdisplayedForActionID(String actionID);
        void takeoverADhiddenForActionID(String actionID);
        void nativeAvaiableForActionID(String actionID);
        void nativeUnavaiableForActionID(String actionID);
        void bannerAvaiableForActionID(String actionID);
        void bannerUnavaibleForActionID(String actionID);
        void startInterstitialAvaiableForActionID(String actionID);
        void startInterstitialUnavaiableForActionID(String actionID);
        void videoRewardedForActionID(String actionID);
        void videoRewardedAvaiableForActionID(String actionID);
        void videoRewardedUnavaiableForActionID(String actionID);
        void nativeDidClick(String actionID);
    }

    public static void startCMS(boolean setValuesFromServer, boolean withCrossPromotion) {
        fromServer = setValuesFromServer;
        crossPromotion = withCrossPromotion;
        loadingShown = false;
        adsRemoved = false;
        waitingForFirstResume = true;
    }

    public static void loadingStarted() {
        loadingShown = true;
    }

    public static void loadingHidden() {
        loadingShown = false;
    }

    public static void pause(Activity activity) {
    }

    public static void resume(Activity activity, CMSMainInterface cmsListener) {
        listener = cmsListener;
        if (!waitingForFirstResume) {
            return;
        }
        waitingForFirstResume = false;
        listener.cmsStarted();
        listener.optionsReady();
        if (loadingShown) {
            listener.startInterstitialAvaiableForActionID(START_ACTION_ID);
        }
    }

    public static void removeADS() {
        adsRemoved = true;
    }

    public static boolean isADreadyForActionID(Context context, String actionID) {
        return !actionID.isEmpty() && !adsRemoved;
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return showTakeover(activity, actionID, false);
    }

    public static boolean showStartInterstitialForActionID(Activity activity, String actionID) {
        return showTakeover(activity, actionID, false);
    }

    public static boolean showExitInterstitialForActionID(Activity activity, String actionID) {
        return showTakeover(activity, actionID, false);
    }

    public static boolean showVideoRewardlForActionID(Activity activity, String actionID) {
        return showTakeover(activity, actionID, true);
    }

    private static boolean showTakeover(Activity activity, String actionID, boolean rewarded) {
        if (!isADreadyForActionID(activity, actionID)) {
            return false;
        }
        listener.takeoverADdisplayedForActionID(actionID);
        if (rewarded) {
            listener.videoRewardedForActionID(actionID);
        }
        listener.takeoverADhiddenForActionID(actionID);
        return true;
    }

    /** A placeholder banner, full width and 50dp high, or null when no ad is ready. */
    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        if (!isADreadyForActionID(activity, actionID)) {
            return null;
        }
        FrameLayout banner = new FrameLayout(activity);
        banner.setBackgroundColor(Color.rgb(255, 140, 0));
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return banner;
    }

    /** The value of optionID.fieldID, or an empty text where there is none. */
    public static String valueOfFieldForOptionID(Context context, String optionID, String fieldID) {
        Properties options = new Properties();
        try (InputStream in = CMSMain.class.getResourceAsStream("/cms-options.properties")) {
            if (in != null) {
                options.load(in);
            }
        } catch (IOException e) {
            return "";
        }
        return options.getProperty(optionID + "." + fieldID, "");
    }
}
