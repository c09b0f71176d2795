// Stand-in for GrowthPush (push notifications, no server here).
package com.growthpush;

import android.content.Context;

import com.growthpush.model.Environment;

public class GrowthPush {
  private static final GrowthPush instance = new GrowthPush();

  public static GrowthPush getInstance() {
    return instance;
  }

  /**
   * Every method here is empty, while the library contacts GrowthPush's server.
   */
  public GrowthPush initialize(Context context, int applicationId, String secret, Environment environment, boolean debug) {
    return this;
  }

  public void register(String senderId) {
  }

  public void trackEvent(String name) {
  }

  public void setDeviceTags() {
  }
}
