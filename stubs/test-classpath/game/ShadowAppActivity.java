// Stand-in for the game's C++ side (its native library): AppActivity's native methods, keeping the game's state.
package game;

import jp.co.dalrenex.james.AppActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
  public static boolean gamePaused = false;   // the game's own pause, which isPause() answers
  public static boolean engineRunning = false;
  public static Integer share = null;
  public static Integer review = null;
  public static String sendRanking = null;
  public static String rankingList = null;

  public static void reset() {
    gamePaused = false;
    engineRunning = false;
    share = null;
    review = null;
    sendRanking = null;
    rankingList = null;
  }

  @Implementation
  protected static boolean isPause() {
    return gamePaused;
  }

  @Implementation
  protected static void resumeGame() {
    engineRunning = true;
  }

  @Implementation
  protected static void pauseGame() {
    engineRunning = false;
  }

  @Implementation
  protected static void cbShare(int result) {
    share = result;
  }

  @Implementation
  protected static void cbReview(int score) {
    review = score;
  }

  @Implementation
  protected static void cbSendRanking(String result) {
    sendRanking = result;
  }

  @Implementation
  protected static void cbGetRankingList(String result) {
    rankingList = result;
  }
}
