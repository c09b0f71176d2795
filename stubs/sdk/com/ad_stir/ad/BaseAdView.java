// Stand-in for AdStir's BaseAdView: an ad view that shows nothing (no ad server here).
package com.ad_stir.ad;

import android.content.Context;
import android.view.View;

public class BaseAdView extends View {
  public BaseAdView(Context context) {
    super(context);
  }
}
