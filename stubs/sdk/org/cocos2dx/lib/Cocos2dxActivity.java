// Stand-in for cocos2d-x's Cocos2dxActivity: holds the engine view, with no renderer and no native library.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
  private static Context sContext = null;

  public static Context getContext() {
    return sContext;
  }

  public abstract Cocos2dxGLSurfaceView onCreateView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sContext = this;
    Cocos2dxHelper.init(this);
    FrameLayout frameLayout = new FrameLayout(this);
    frameLayout.addView(onCreateView());
    setContentView(frameLayout);
  }
}
