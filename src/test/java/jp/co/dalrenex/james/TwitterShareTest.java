/*
 * Tests tweeting through AppActivity.onShareTwitter against a local TwitterServer whose statuses
 * list records each tweet received. Without a stored token, the share starts TwitterOAuthActivity.
 * The test then follows the browser's authorize URL and hands the callback URI back to the
 * activity by hand. Background work is waited on with GameTest.await. A tweet is checked by its
 * text, its image bytes, the toast and the value ShadowAppActivity.share passes back to the game.
 */
package jp.co.dalrenex.james;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import game.ShadowAppActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import jp.co.Share.Twitter.TwitterOAuthActivity;
import jp.co.Share.Twitter.TwitterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import twitter4j.auth.AccessToken;
import twitterapi.TwitterServer;

public class TwitterShareTest extends GameTest {
  private ActivityController<TwitterOAuthActivity> startSignIn() {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(TwitterOAuthActivity.class.getName(), intent.getComponent().getClassName());
    // The sign-in screen is rebuilt from the intent the game started, so it gets the same extras.
    return Robolectric.buildActivity(TwitterOAuthActivity.class, intent).setup();
  }

  @Test
  public void signsInThenTweetsTextAndImage() throws Exception {
    TwitterServer server = TwitterServer.start();
    File image = new File(activity.getCacheDir(), "score.png");
    byte[] imageBytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
    // The bytes are compared as they are, so they need not form a decodable image.
    Files.write(image.toPath(), imageBytes);

    AppActivity.onShareTwitter("紳士のスコア 1200点 #紳士", image.getPath());
    ActivityController<TwitterOAuthActivity> signIn = startSignIn();
    Intent[] browser = new Intent[1];
    // The request token is fetched in the background, so the test polls until the browser intent
    // appears.
    await(() -> (browser[0] = shadowOf(signIn.get()).getNextStartedActivity()) != null);
    assertEquals(Intent.ACTION_VIEW, browser[0].getAction());

    // the user allows the app in the browser, which follows the redirect back to the app
    HttpURLConnection page = (HttpURLConnection) new URL(browser[0].getDataString()).openConnection();
    // Redirects are not followed, so the 302 response's Location holds the callback URI the app
    // would receive.
    page.setInstanceFollowRedirects(false);
    assertEquals(302, page.getResponseCode());
    // Delivering the callback through newIntent is how the sign-in screen gets the verifier.
    signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));

    // Signing in and posting run in the background; the game's answer marks the end.
    await(() -> ShadowAppActivity.share != null);
    assertTrue(TwitterUtils.hasAccessToken(activity));
    assertTrue(signIn.get().isFinishing());
    TwitterServer.Status status = server.statuses.get(server.statuses.size() - 1);
    assertEquals("紳士のスコア 1200点 #紳士", status.text);
    // The image reaches the server byte for byte.
    assertArrayEquals(imageBytes, status.image);
    assertEquals(0, (int) ShadowAppActivity.share);
    assertEquals("ツイート完了", ShadowToast.getTextOfLatestToast());

    // signed in now: a tweet without an image file goes at once, text only
    AppActivity.onShareTwitter("紳士のスコア 900点", new File(activity.getCacheDir(), "none.png").getPath());
    await(() -> server.statuses.get(server.statuses.size() - 1).text.equals("紳士のスコア 900点"));
    assertNull(server.statuses.get(server.statuses.size() - 1).image);
  }

  @Test
  public void deniedSignInAndRefusedTweetLeaveTheGameUnanswered() throws Exception {
    TwitterServer server = TwitterServer.start();
    AppActivity.onShareTwitter("紳士", "none.png");
    ActivityController<TwitterOAuthActivity> signIn = startSignIn();
    // A callback with a denied parameter ends sign-in without storing a token.
    signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("james://twitter?denied=request")));
    assertTrue(signIn.get().isFinishing());
    assertFalse(TwitterUtils.hasAccessToken(activity));

    // a token Twitter no longer accepts
    TwitterUtils.storeAccessToken(activity, new AccessToken("revoked", "secret"));
    int count = server.statuses.size();
    AppActivity.onShareTwitter("紳士", "none.png");
    await(() -> "ツイート失敗".equals(ShadowToast.getTextOfLatestToast()));
    // A refused tweet shows the failure toast, never answers the game and adds no status.
    assertNull(ShadowAppActivity.share);
    assertEquals(count, server.statuses.size());
  }
}
