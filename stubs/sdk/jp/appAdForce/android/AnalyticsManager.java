// Stand-in for F.O.X's AnalyticsManager (install tracking, no server here).
package jp.appAdForce.android;

import android.content.Context;

public class AnalyticsManager {
  public static void sendStartSession(Context context) {
  }
}
