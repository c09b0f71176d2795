// Stand-in for nend's cocos2d-x interstitial module: the interstitial is only logged (no ad server here).
package net.nend.NendModule;

import android.util.Log;

public class NendInterstitialModule {
  public static void showNADInterstitialViewFromBackKey() {
    Log.d("NendInterstitialModule", "showNADInterstitialViewFromBackKey");
  }
}
