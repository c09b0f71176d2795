// Stand-in for the Facebook SDK 3.x Request: a photo upload that succeeds when the session is open, with no Facebook server.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;

public class Request {
  private final Session session;
  private final Callback callback;
  private final Bundle parameters = new Bundle();

  public interface Callback {
    void onCompleted(Response response);
  }

  private Request(Session session, Callback callback) {
    this.session = session;
    this.callback = callback;
  }

  public static Request newUploadPhotoRequest(Session session, File file, Callback callback) throws FileNotFoundException {
    if (!file.isFile()) {
      throw new FileNotFoundException(file.getPath());
    }
    Request request = new Request(session, callback);
    request.parameters.putString("picture", file.getPath());
    return request;
  }

  public Bundle getParameters() {
    return parameters;
  }

  /**
   * Posts the callback to the main thread without uploading anything; the SDK sends the photo to
   * Facebook, and its errors come from the server.
   */
  public void executeAsync() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        boolean opened = session != null && session.isOpened();
        callback.onCompleted(new Response(opened ? null : new FacebookRequestError()));
      }
    });
  }
}
