// Stand-in for AdStir's IconView: an icon ad that shows nothing (no ad server here).
package com.ad_stir.icon;

import android.content.Context;

import com.ad_stir.ad.AdListener;
import com.ad_stir.ad.BaseAdView;

public class IconView extends BaseAdView {
  public IconView(Context context, String mediaId, int spot, int count) {
    super(context);
  }

  public void setInterval(int interval) {
  }

  public void setCenter(boolean center) {
  }

  public void setListener(AdListener listener) {
  }
}
