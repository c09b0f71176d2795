/*
 * Application subclass that creates one Google Analytics tracker per TrackerName on first request
 * and reuses it afterwards.
 */
package jp.co.dalrenex.james;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

//Google Analytics のトラッカーを持つアプリケーション
public class AnalyticsApplication extends Application {

  //Google Analytics のトラッキングID
  private static final String PROPERTY_ID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";

  public enum TrackerName {
    APP_TRACKER, //このアプリのトラッカー
  }

  private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

  /**
   * Synchronized so that two first calls cannot each create a tracker for the same name; every
   * name gets a tracker for the same PROPERTY_ID.
   */
  public synchronized Tracker getTracker(TrackerName trackerId) {
    if (!mTrackers.containsKey(trackerId)) {
      mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
    }
    return mTrackers.get(trackerId);
  }
}
