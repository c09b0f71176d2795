// Stand-in for Google Analytics v4's Tracker: logs each hit with android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
  private final String trackingId;
  private String screenName = null;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  /**
   * Only logs the hit; Google Analytics v4 queues the hit and sends it.
   */
  public void send(Map<String, String> params) {
    Map<String, String> hit = new TreeMap<String, String>(params);
    hit.put("tid", trackingId);
    if (screenName != null) {
      hit.put("screen", screenName);
    }
    Log.i("GAv4", hit.toString());
  }
}
