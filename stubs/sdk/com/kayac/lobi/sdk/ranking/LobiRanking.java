// Stand-in for Lobi's LobiRanking: the ranking screen, only logged here.
package com.kayac.lobi.sdk.ranking;

import android.util.Log;

public class LobiRanking {
  public static void presentRanking() {
    Log.d("LobiRanking", "presentRanking");
  }

  public static void presentRanking(String rankingId) {
    Log.d("LobiRanking", "presentRanking " + rankingId);
  }
}
