/*
 * Tests sharing and saving the score image through AppActivity's static calls. Each test writes a
 * small PNG to the cache directory. It then checks the Facebook session state, the toasts, the
 * progress dialog, the MediaStore insert and the value ShadowAppActivity.share, which records the
 * answer sent back to the game.
 */
package jp.co.dalrenex.james;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.Session;

import game.ShadowAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameTest {
  private File writeImage() throws Exception {
    File image = new File(activity.getCacheDir(), "score.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      // A 4 by 4 bitmap compressed as PNG is enough for the share and save paths to find a real
      // file.
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return image;
  }

  @Test
  public void facebookSignsInOnceAndPostsThePhoto() throws Exception {
    // Clearing the active session forces the first share to open a new one with publish
    // permission.
    Session.setActiveSession(null);
    File image = writeImage();
    AppActivity.onShareFacebook("紳士のスコア", image.getPath());
    shadowOf(Looper.getMainLooper()).idle();
    Session session = Session.getActiveSession();
    assertTrue(session.isOpened());
    assertTrue(session.getPermissions().contains("publish_actions"));
    // An answer of 0 reaches the game after a successful post.
    assertEquals(0, (int) ShadowAppActivity.share);
    assertEquals("Facebook投稿完了", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    // the second share posts in the same session
    ShadowAppActivity.share = null;
    AppActivity.onShareFacebook("紳士のスコア", image.getPath());
    shadowOf(Looper.getMainLooper()).idle();
    // The same session object is kept, so the second share opens no new session.
    assertSame(session, Session.getActiveSession());
    assertEquals(0, (int) ShadowAppActivity.share);

    // no image: nothing is posted
    ShadowAppActivity.share = null;
    AppActivity.onShareFacebook("紳士のスコア", new File(activity.getCacheDir(), "none.png").getPath());
    shadowOf(Looper.getMainLooper()).idle();
    // With a missing file, no answer reaches the game and the progress dialog is not left showing.
    assertNull(ShadowAppActivity.share);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void imageIsSavedToPhotos() throws Exception {
    File image = writeImage();
    AppActivity.onSaveImageToPhotos(image.getPath());
    // The saved copy is written under an eduputo folder in external storage, and it must be the
    // only file there.
    File[] saved = new File(Environment.getExternalStorageDirectory(), "eduputo").listFiles();
    assertEquals(1, saved.length);
    // The name must be eight digits, an underscore, six digits and .png.
    assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
    byte[] original = Files.readAllBytes(image.toPath());
    // the image once, not copied and then written again after it
    assertArrayEquals(original, Files.readAllBytes(saved[0].toPath()));
    ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
    // The MediaStore row points its _data column at the saved file's path.
    assertEquals(saved[0].getPath(), insert.getContentValues().getAsString("_data"));
    assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

    AppActivity.onSaveImageToPhotos(new File(activity.getCacheDir(), "none.png").getPath());
    // A missing source file shows the failure toast.
    assertEquals("保存失敗", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void sharingTheAppAnswersTheGame() {
    AppActivity.onShareApp();
    // Sharing the app answers the game with 0 at once.
    assertEquals(0, (int) ShadowAppActivity.share);
  }
}
