/*
 * Tests the game's static ad calls on a freshly launched AppActivity, in which the SDK views show
 * nothing. Each ad view sits alone inside a layout added as the last child of the content view.
 * Its layout params are checked in pixels, derived from display density and screen size. The tests
 * also check that repeated start and stop calls reuse, hide or rebuild views, that the offer wall
 * starts with the right app key, and that the back key triggers the interstitial.
 */
package jp.co.dalrenex.james;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ad_stir.icon.IconView;
import com.ad_stir.webview.AdstirMraidView;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTest {
  private ViewGroup content() {
    return activity.findViewById(android.R.id.content);
  }

  // the ad view in the layout that the last call added
  private View lastAd() {
    // Assumes the last content child is the layout wrapping one ad at index 0; calling this before
    // any ad was added would return a child of the engine frame instead.
    return ((ViewGroup) content().getChildAt(content().getChildCount() - 1)).getChildAt(0);
  }

  private Point screen() {
    Point size = new Point();
    // The expected margins are computed from this pixel size, so the tests hold on any configured
    // screen.
    activity.getWindowManager().getDefaultDisplay().getSize(size);
    return size;
  }

  @Test
  public void bannerIsMadeOnceAtTheBottomCentre() {
    AppActivity.onStartAdstir();
    AppActivity.onStartAdstir();
    // The engine frame plus one ad layout: the second start must not add another banner.
    assertEquals(2, content().getChildCount());
    View banner = lastAd();
    assertTrue(banner instanceof AdstirMraidView);
    float density = activity.getResources().getDisplayMetrics().density;
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
    // The banner is 320 by 50 dp; at density 2 that gives 640 by 100 pixels, with the cast
    // truncating fractions.
    assertEquals((int) (320 * density), lp.width);
    assertEquals((int) (50 * density), lp.height);
    // Centred horizontally: a 1080-pixel screen and a 640-pixel banner give a left margin of 220.
    assertEquals((screen().x - lp.width) / 2, lp.leftMargin);
    // The top margin puts the banner's bottom edge on the screen's bottom edge.
    assertEquals(screen().y - lp.height, lp.topMargin);

    AppActivity.onStopAdstir();
    assertNull(banner.getParent());
    AppActivity.onStartAdstir();
    // After a stop, the next start builds a new banner instead of re-adding the detached one.
    assertNotSame(banner, lastAd());
  }

  @Test
  public void iconAdIsPlacedForItsPositionAndShownAgain() {
    float dpi = activity.getResources().getDisplayMetrics().density;
    // The position must be stored before the start call; with a first argument of 0, the icon uses
    // it.
    AppActivity.onSetIconAdstirPos(100, 200);
    AppActivity.onStartIconAdstir(0, 0);
    View icon = lastAd();
    assertTrue(icon instanceof IconView);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
    // The left margin is the stored x moved left by 7 dp: at density 2, 100 - 14 = 86.
    assertEquals((int) (100 - 7 * dpi), lp.leftMargin);
    assertEquals(200, lp.topMargin);
    // The right margin is 60% of the screen width, for example 648 on a 1080-pixel screen.
    assertEquals((int) (screen().x * 0.60), lp.rightMargin);

    icon.setVisibility(View.INVISIBLE);
    AppActivity.onStartIconAdstir(0, 0);
    // A second start while the icon exists shows the same view again rather than adding another.
    assertSame(icon, lastAd());
    assertEquals(View.VISIBLE, icon.getVisibility());
    AppActivity.onStopIconAdstir();
    assertNull(icon.getParent());

    // Placement 2 ignores the stored position and uses fractions of the screen: 76% of the width
    // and of the height.
    AppActivity.onStartIconAdstir(2, 0);
    lp = (RelativeLayout.LayoutParams) lastAd().getLayoutParams();
    assertEquals((int) (screen().x * 0.76), lp.leftMargin);
    assertEquals((int) (screen().y * 0.76), lp.topMargin);
    AppActivity.onStopIconAdstir();
  }

  @Test
  public void offerWallStartsWithItsAppKey() {
    // Both entry points open the same wall activity with different keys, and
    // getNextStartedActivity returns their intents in launch order.
    AppActivity.startWallAd();
    Intent wall = shadowOf(activity).getNextStartedActivity();
    assertEquals(AMoAdSdkWallActivity.class.getName(), wall.getComponent().getClassName());
    assertEquals("YOUR_AMOAD_APP_KEY", wall.getStringExtra("appKey"));
    AppActivity.onStartApplipromotion();
    wall = shadowOf(activity).getNextStartedActivity();
    assertEquals(AMoAdSdkWallActivity.class.getName(), wall.getComponent().getClassName());
    assertEquals("YOUR_AMOAD_WALL_APP_KEY", wall.getStringExtra("appKey"));
  }

  @Test
  public void offerWallButtonIsPlacedAndHidden() {
    AppActivity.startWallAdButton(3);
    // The button is found by its tag on the decor view, not through lastAd.
    View button = activity.getWindow().getDecorView().findViewWithTag("invitationTag");
    float density = activity.getResources().getDisplayMetrics().density;
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
    assertEquals((int) (154 * density), lp.width);
    assertEquals((screen().x - lp.width) / 2, lp.leftMargin);
    // With argument 3, the top margin leaves four button heights plus 50 pixels below the button.
    assertEquals(screen().y - lp.height * 4 - 50, lp.topMargin);
    AppActivity.stopWallAdButton();
    // Stopping hides the button but leaves it in place.
    assertEquals(View.INVISIBLE, button.getVisibility());
  }

  @Test
  public void backKeyIsKeptAndShowsTheInterstitial() {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Key down only sets the flag; the interstitial, logged by nend's module, must not appear yet.
    assertTrue(AppActivity.isBackKeySelected());
    assertTrue(ShadowLog.getLogsForTag("NendInterstitialModule").isEmpty());
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(AppActivity.isBackKeySelected());
    // The interstitial is shown once, on key up.
    assertEquals(1, ShadowLog.getLogsForTag("NendInterstitialModule").size());
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    // Any other key clears the flag.
    assertFalse(AppActivity.isBackKeySelected());
  }
}
