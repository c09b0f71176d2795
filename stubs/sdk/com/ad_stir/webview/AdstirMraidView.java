// Stand-in for AdStir's AdstirMraidView: a banner that shows nothing (no ad server here).
package com.ad_stir.webview;

import android.content.Context;

import com.ad_stir.ad.BaseAdView;

public class AdstirMraidView extends BaseAdView {
  public enum AdSize { Size320x50 }

  public AdstirMraidView(Context context, String mediaId, int spot, AdSize adSize, long interval) {
    super(context);
  }
}
