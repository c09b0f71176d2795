// Stand-in for AMoAd's offer wall screen: an empty screen.
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
