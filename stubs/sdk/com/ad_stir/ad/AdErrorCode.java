// Stand-in for AdStir's AdErrorCode.
package com.ad_stir.ad;

public enum AdErrorCode {
}
