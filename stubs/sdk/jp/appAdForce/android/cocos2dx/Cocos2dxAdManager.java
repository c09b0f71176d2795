// Stand-in for F.O.X's Cocos2dxAdManager (install tracking, no server here).
package jp.appAdForce.android.cocos2dx;

import android.app.Activity;

public class Cocos2dxAdManager {
  public static void sendConversionWithUrlScheme(Activity activity) {
  }
}
