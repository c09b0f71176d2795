// Stand-in for cocos2d-x's Cocos2dxHelper: keeps the engine's activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
  private static Activity sActivity = null;

  static void init(Activity activity) {
    sActivity = activity;
  }

  public static Activity getActivity() {
    return sActivity;
  }
}
