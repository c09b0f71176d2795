/*
 * Tests local notifications, rankings and analytics through AppActivity's static calls. Alarms and
 * notifications are read back from Robolectric's shadows. Ranking results come from the values
 * that ShadowAppActivity records for the game. Analytics hits are read from the log lines the
 * tracker writes.
 */
package jp.co.dalrenex.james;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import game.ShadowAppActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

public class ServicesTest extends GameTest {
  @Test
  public void notificationsAreScheduledShownAndCancelled() throws Exception {
    // The time is captured before scheduling; the 5000 ms tolerance below absorbs the time the
    // calls take.
    long now = ShadowSystem.currentTimeMillis();
    // Delays are given in seconds: 60 becomes a trigger 60000 ms after now, and the last argument
    // is the notification id checked later.
    AppActivity.onRegisterNotificationOnce(60, "紳士が待っています", 1);
    AppActivity.onRegisterNotificationOnce(3600, "紳士が帰ってきました", 2);
    ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    assertEquals(2, scheduled.size());
    ScheduledAlarm first = alarms.peekNextScheduledAlarm();
    assertTrue(Math.abs(first.getTriggerAtMs() - (now + 60000)) < 5000);
    // The list order is not assumed, so the two trigger times are summed: (now + 60000) + (now +
    // 3600000) = 2 * now + 3660000.
    assertTrue(Math.abs(scheduled.get(0).getTriggerAtMs() + scheduled.get(1).getTriggerAtMs() - (2 * now + 3660000)) < 5000);

    // the alarm goes off
    first.operation.send();
    // Sending the PendingIntent only posts the receiver's work; idling the main looper runs it and
    // posts the notification.
    shadowOf(Looper.getMainLooper()).idle();
    Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
    assertEquals("紳士が待っています", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals("紳士", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

    // Both alarms must be gone after this single call.
    AppActivity.onCancelAll(3);
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  @Test
  public void rankingsAreSentListedAndPresented() throws Exception {
    AppActivity.sendRanking("high_score", 1200);
    // The game receives a JSON string, and the score sits under ranking.score.
    assertEquals(1200, new JSONObject(ShadowAppActivity.sendRanking).getJSONObject("ranking").getLong("score"));
    AppActivity.sendRanking("total_score", 56000);
    AppActivity.getRankingList();
    // These patterns fail if the list string contains a line break, because . does not match line
    // terminators.
    assertTrue(ShadowAppActivity.rankingList.matches(".*high_score.*")
        && ShadowAppActivity.rankingList.matches(".*1200.*") && ShadowAppActivity.rankingList.matches(".*56000.*"));

    AppActivity.presentRanking();
    AppActivity.presentRanking("high_score");
    // Index 1 is the second call; the first logged the plain presentRanking message.
    assertEquals("presentRanking high_score", ShadowLog.getLogsForTag("LobiRanking").get(1).msg);
  }

  @Test
  public void screensAndEventsGoThroughTheAppTracker() {
    AppActivity.sendScreen("タイトル");
    AppActivity.sendEvent("button", "tap", "share");
    List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
    // The expected strings list keys alphabetically, so the logged map's form must keep that
    // order.
    assertEquals("{screen=タイトル, tid=YOUR_GOOGLE_ANALYTICS_TRACKING_ID, type=screenview}", hits.get(0).msg);
    // the same tracker still has the screen name
    assertEquals("{action=tap, category=button, label=share, screen=タイトル, tid=YOUR_GOOGLE_ANALYTICS_TRACKING_ID,"
        + " type=event, value=1}", hits.get(1).msg);
  }
}
