/*
 * Builds Twitter clients with the app's consumer key and saves the user's access token in private
 * SharedPreferences, so later clients start authorized. storeAccessToken writes the token pair and
 * loadAccessToken reads it back. Both getTwitterInstance and hasAccessToken go through
 * loadAccessToken.
 */
package jp.co.Share.Twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

//Twitter のインスタンスとアクセストークンの保存
public class TwitterUtils {

  private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
  private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

  /**
   * The file name and keys are shared by storeAccessToken and loadAccessToken; changing them makes
   * saved tokens unreadable.
   */
  private static final String PREF_NAME = "twitter_access_token";
  private static final String TOKEN = "token";
  private static final String TOKEN_SECRET = "token_secret";

  //アクセストークンがあればセットした Twitter を返す
  public static Twitter getTwitterInstance(Context context) {
    // A new instance on each call, so a token set on one instance is not seen by another.
    Twitter twitter = new TwitterFactory().getInstance();
    twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);

    AccessToken accessToken = loadAccessToken(context);
    if (accessToken != null) {
      twitter.setOAuthAccessToken(accessToken);
    }
    return twitter;
  }

  public static void storeAccessToken(Context context, AccessToken accessToken) {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    editor.putString(TOKEN, accessToken.getToken());
    editor.putString(TOKEN_SECRET, accessToken.getTokenSecret());
    // commit writes synchronously, so a loadAccessToken call right after sees the new token.
    editor.commit();
  }

  public static AccessToken loadAccessToken(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    String token = preferences.getString(TOKEN, null);
    String tokenSecret = preferences.getString(TOKEN_SECRET, null);
    // Both parts are required; if either key is missing, null is returned and the user must
    // authorize again.
    if (token != null && tokenSecret != null) {
      return new AccessToken(token, tokenSecret);
    }
    return null;
  }

  public static boolean hasAccessToken(Context context) {
    return loadAccessToken(context) != null;
  }
}
