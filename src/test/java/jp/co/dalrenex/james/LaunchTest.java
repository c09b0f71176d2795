/*
 * Drives AppActivity through its lifecycle by hand with an ActivityController. The test checks the
 * application class and that the engine view sits inside the frame that Cocos2dxActivity builds.
 * It also checks that resume and pause start and stop the engine, tracked in ShadowAppActivity,
 * unless the game has paused itself. Unlike the GameTest tests, it runs no ShadowAppActivity.reset
 * first.
 */
package jp.co.dalrenex.james;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import game.ShadowAppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void launchShowsTheEngineAndPausesItWithTheActivity() {
    // Only create and start run here, so the resume and pause calls below are what move the engine
    // flag.
    ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start();
    AppActivity activity = controller.get();
    assertTrue(activity.getApplication() instanceof AnalyticsApplication);
    ViewGroup content = activity.findViewById(android.R.id.content);
    // Cocos2dxActivity wraps the engine view in a FrameLayout, so the view is the first child of
    // the first content child.
    assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

    controller.resume();
    assertTrue(ShadowAppActivity.engineRunning);
    controller.pause();
    assertFalse(ShadowAppActivity.engineRunning);

    // the game paused itself: the activity does not resume it
    ShadowAppActivity.gamePaused = true;
    controller.resume();
    assertFalse(ShadowAppActivity.engineRunning);
    // The activity is taken through to destroy so that its teardown runs too.
    controller.pause().stop().destroy();
  }
}
