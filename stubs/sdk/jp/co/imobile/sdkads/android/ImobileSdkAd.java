// Stand-in for the i-mobile SDK: a full-screen ad that shows nothing (no ad server here).
package jp.co.imobile.sdkads.android;

import android.app.Activity;

public class ImobileSdkAd {
  public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
  }

  public static void start(String spotId) {
  }

  public static void showAd(Activity activity, String spotId) {
  }

  public static void activityDestory() {
  }
}
