// Stand-in for AdStir's AdListener.
package com.ad_stir.ad;

public interface AdListener {
  void onReceived(BaseAdView adbase);

  void onFailed(BaseAdView adbase);

  void onError(BaseAdView adbase, AdErrorCode code);
}
