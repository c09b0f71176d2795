// Stand-in for AMoAd's APSDKAdView: a view that shows nothing.
package com.amoad.amoadsdk.view;

import android.content.Context;
import android.view.View;

public class APSDKAdView extends View {
  public APSDKAdView(Context context) {
    super(context);
  }
}
