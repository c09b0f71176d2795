/*
 * Tests the dialogs, browser launches, text field, reload and version string behind AppActivity's
 * static calls. Each result is read back from Robolectric's shadows: the latest dialog or toast,
 * the next started intent, or the views in the content layout. The review dialog's answer comes
 * back to the game through ShadowAppActivity.review.
 */
package jp.co.dalrenex.james;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import game.ShadowAppActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UiTest extends GameTest {
  @Test
  public void indicatorShowsHidesAndIsRemoved() {
    // onTest returns the connecting message that the indicator then shows.
    assertEquals("接続中...", AppActivity.onTest());
    AppActivity.onShowIndicator(AppActivity.onTest());
    ProgressDialog indicator = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertTrue(indicator.isShowing());
    assertEquals("接続中...", shadowOf(indicator).getMessage().toString());
    // The indicator cannot be cancelled by the user.
    assertFalse(shadowOf(indicator).isCancelable());
    AppActivity.onHideIndicator();
    assertFalse(indicator.isShowing());
    AppActivity.onShowIndicator(AppActivity.shareIndicator);
    AppActivity.onRemoveIndicator();
    // The check uses the first indicator, after a second show with the share message.
    assertFalse(indicator.isShowing());
  }

  @Test
  public void browserOpensTheUrl() {
    AppActivity.onLaunchBrowser("https://example.com/news");
    // The two entry points build the same kind of ACTION_VIEW intent.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://example.com/news", intent.getDataString());
    AppActivity.openURL("https://example.com/app");
    intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://example.com/app", intent.getDataString());
  }

  private int review(int button) {
    // The helper checks that the dialog cannot be cancelled, clicks the button, and idles the
    // looper so the posted answer reaches the game.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertFalse(shadowOf(dialog).isCancelable());
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowAppActivity.review;
  }

  @Test
  public void reviewDialogAnswersTheGame() {
    String[] buttons = {"レビューする", "あとで", "しない"};
    int[] answers = {0, 1, 2};
    // The positive, neutral and negative buttons answer 0, 1 and 2; each pass shows a fresh
    // dialog.
    int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
    for (int i = 0; i < 3; i++) {
      AppActivity.showMsgReview("紳士", "レビューをお願いします", buttons[0], buttons[1], buttons[2]);
      assertEquals(buttons[i], ShadowAlertDialog.getLatestAlertDialog().getButton(which[i]).getText().toString());
      assertEquals(answers[i], review(which[i]));
    }
    // with no third button, "later" is the negative one
    AppActivity.showMsgReview("紳士", "レビューをお願いします", buttons[0], buttons[1], "");
    assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    assertEquals(1, review(DialogInterface.BUTTON_NEGATIVE));
  }

  @Test
  public void messageAndToastShowTheText() {
    AppActivity.showMsg("通信に失敗しました");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("通信に失敗しました", shadowOf(dialog).getMessage().toString());
    // A plain message gets a single OK button.
    assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    AppActivity.showToast("紳士");
    assertEquals("紳士", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void textFieldIsPlacedShownAndHidden() {
    // The arguments are in a 960 by 1579 design space and are scaled to the screen separately on
    // each axis.
    AppActivity.initTextField(96, 315.8f, 480, 100, "名前を入力");
    ViewGroup content = activity.findViewById(android.R.id.content);
    View layout = content.getChildAt(content.getChildCount() - 1);
    EditText field = (EditText) ((ViewGroup) layout).getChildAt(0);
    assertEquals("名前を入力", field.getHint().toString());
    // The field's layout starts hidden until the game asks for it.
    assertEquals(View.INVISIBLE, layout.getVisibility());
    Point size = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(size);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) field.getLayoutParams();
    // On a 1080-pixel-wide screen, the left margin is 96 * 1.125 = 108.
    assertEquals((int) (96 * (size.x / 960f)), lp.leftMargin);
    // The vertical values scale by the screen height over 1579.
    assertEquals((int) (315.8f * (size.y / 1579f)), lp.topMargin);
    assertEquals((int) (480 * (size.x / 960f)), lp.width);
    assertEquals((int) (100 * (size.y / 1579f)), lp.height);

    AppActivity.setTextFieldVisible(true);
    assertEquals(View.VISIBLE, layout.getVisibility());
    AppActivity.setTextFieldString("紳士");
    assertEquals("紳士", AppActivity.getTextFieldString());
    // Pressing Done on the keyboard hides the field's layout.
    field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(View.INVISIBLE, layout.getVisibility());
    AppActivity.setTextFieldVisible(true);
    AppActivity.setTextFieldVisible(false);
    assertEquals(View.INVISIBLE, layout.getVisibility());
    // the wall ad button keeps its own layout
    AppActivity.startWallAdButton(0);
    AppActivity.stopWallAdButton();
    AppActivity.setTextFieldVisible(true);
    assertEquals(View.VISIBLE, layout.getVisibility());
  }

  @Test
  public void reloadStartsTheSameIntentWithoutAnimation() {
    AppActivity.reloadIntent();
    assertTrue(activity.isFinishing());
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
    // The activity finishes and starts itself again with the no-animation flag.
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
  }

  @Test
  public void versionIsTheManifestsVersionName() throws Exception {
    // getVerString is private and is invoked with a null target, so it must stay static.
    Method getVerString = AppActivity.class.getDeclaredMethod("getVerString");
    getVerString.setAccessible(true);
    assertEquals("1.0", getVerString.invoke(null));
  }
}
