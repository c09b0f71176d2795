package jp.co.dalrenex.james;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.ShadowAppActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// AppActivity launched as the game starts it, with the game's side fresh
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
  protected AppActivity activity;

  @Before
  public void launch() {
    // The native side's fields are static and outlive a test, so they are cleared before each
    // launch.
    ShadowAppActivity.reset();
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
  }

  // waits for the background work (AsyncTask, the stand-in servers) and runs what it posts to the UI thread
  protected static void await(BooleanSupplier done) throws InterruptedException {
    boolean finished;
    // The loop polls up to 400 times at 25 ms, about 10 s. Idling the main looper runs the results
    // that background work posts.
    for (int i = 0; !(finished = done.getAsBoolean()) && i < 400; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(finished);
  }
}
