/*
 * Runs Twitter's OAuth flow in the browser and, once it succeeds, passes the waiting share text
 * and image path to AppActivity.onShareTwitter. A caller stores that content with setShareData and
 * then starts the activity. onCreate fetches a request token off the main thread and opens its
 * authorization URL. The browser's redirect to CALLBACK_URL comes back through onNewIntent, which
 * exchanges the verifier for an access token. The request token is kept in a field between these
 * two steps, so only the instance that fetched it can finish the exchange.
 */
package jp.co.Share.Twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import jp.co.dalrenex.james.AppActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

//Twitter の認証画面。認証後に待っている投稿を行う
public class TwitterOAuthActivity extends Activity {

  //認証後に戻るURL (マニフェストの intent-filter と同じ scheme)
  private static final String CALLBACK_URL = "james://twitter";

  /**
   * Static, so they are set by setShareData before the activity starts and read after
   * authorization; nothing here clears them.
   */
  private static String mShareText;
  private static String mShareImagePath;

  private Twitter mTwitter;
  /**
   * Set by the background task in onCreate and used by onNewIntent; it stays null if that fetch
   * threw.
   */
  private RequestToken mRequestToken;

  //認証後に投稿する内容を預かる
  public static void setShareData(String shareText, String shareImagePath) {
    mShareText = shareText;
    mShareImagePath = shareImagePath;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTwitter = TwitterUtils.getTwitterInstance(this);

    //リクエストトークンを取得して、ブラウザで認証ページを開く
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        try {
          // A network call, so it runs in doInBackground; on TwitterException null is returned and
          // onPostExecute closes the activity.
          mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
          return mRequestToken.getAuthorizationURL();
        } catch (TwitterException e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(String url) {
        if (url != null) {
          // The activity stays open while the browser shows the page, and the redirect later
          // arrives through onNewIntent.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
          finish();
        }
      }
    }.execute();
  }

  //ブラウザの認証からのコールバック
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Uri uri = intent.getData();
    // A redirect without oauth_verifier, or an intent with no data, ends the flow without posting.
    String verifier = (uri != null) ? uri.getQueryParameter("oauth_verifier") : null;
    if (verifier == null) {
      //認証されなかった
      finish();
      return;
    }

    new AsyncTask<String, Void, AccessToken>() {
      @Override
      protected AccessToken doInBackground(String... params) {
        try {
          // params[0] is the verifier passed to execute below.
          return mTwitter.getOAuthAccessToken(mRequestToken, params[0]);
        } catch (TwitterException e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(AccessToken accessToken) {
        if (accessToken != null) {
          // Saved so that getTwitterInstance sets this token on later Twitter instances.
          TwitterUtils.storeAccessToken(TwitterOAuthActivity.this, accessToken);
          AppActivity.onShareTwitter(mShareText, mShareImagePath);
        }
        // Runs on success and on failure; when no token was obtained, nothing is posted.
        finish();
      }
    }.execute(verifier);
  }
}
