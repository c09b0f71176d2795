// Stand-in for the Facebook SDK 3.x Session: signs in at once and grants what is asked, with no Facebook server.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Session implements Serializable {
  private static final String SESSION_KEY = "com.facebook.Session";
  private static Session activeSession = null;

  private SessionState state = SessionState.CREATED;
  private final List<String> permissions = new ArrayList<String>();
  private transient StatusCallback callback = null;

  public interface StatusCallback {
    void call(Session session, SessionState state, Exception exception);
  }

  public Session(Context context) {
  }

  public static Session getActiveSession() {
    return activeSession;
  }

  public static void setActiveSession(Session session) {
    activeSession = session;
  }

  public static void saveSession(Session session, Bundle bundle) {
    if (session != null) {
      bundle.putSerializable(SESSION_KEY, session);
    }
  }

  public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
    Session session = (Session) bundle.getSerializable(SESSION_KEY);
    if (session != null) {
      session.callback = callback;
    }
    return session;
  }

  /**
   * allowLoginUI is ignored and a new session opens at once; the SDK shows its login UI and
   * reports OPENING before OPENED.
   */
  public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
    Session session = new Session(activity);
    setActiveSession(session);
    session.openForRead(new OpenRequest(activity).setCallback(callback));
    return session;
  }

  public void openForRead(OpenRequest openRequest) {
    callback = openRequest.callback;
    setState(SessionState.OPENED);
  }

  /**
   * Every permission asked for is granted at once without a dialog, unlike the SDK, which asks the
   * user.
   */
  public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
    permissions.addAll(newPermissionsRequest.permissions);
    setState(SessionState.OPENED_TOKEN_UPDATED);
  }

  private void setState(SessionState newState) {
    state = newState;
    if (callback != null) {
      callback.call(this, state, null);
    }
  }

  public List<String> getPermissions() {
    return permissions;
  }

  public SessionState getState() {
    return state;
  }

  public boolean isOpened() {
    return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
  }

  public boolean isClosed() {
    return state == SessionState.CLOSED;
  }

  public static class OpenRequest {
    private StatusCallback callback = null;

    public OpenRequest(Activity activity) {
    }

    public OpenRequest setCallback(StatusCallback statusCallback) {
      callback = statusCallback;
      return this;
    }
  }

  public static class NewPermissionsRequest {
    private final List<String> permissions;

    public NewPermissionsRequest(Activity activity, List<String> permissions) {
      this.permissions = permissions;
    }
  }
}
