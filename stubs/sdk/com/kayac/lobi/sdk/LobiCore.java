// Stand-in for Lobi's LobiCore (a game service that can't be reached here).
package com.kayac.lobi.sdk;

import android.content.Context;

public class LobiCore {
  public static void setup(Context context) {
  }
}
