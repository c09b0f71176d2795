/*
 * Hosts the Cocos2d-x game and connects its native code to Android UI, ads, Facebook and Twitter
 * sharing, photo saving, local alarms, Lobi rankings and Google Analytics. The native side calls
 * the public static methods, and the results go back through the native cb* callbacks. Every
 * static entry point goes through the static field me, which onCreate sets, so none of them can
 * run before the activity is created. View and dialog work is posted with runOnUiThread. A
 * Facebook share passes from onShareFacebook through login or permission requests to postFacebook,
 * then showPublishResult, then cbShare.
 */
package jp.co.dalrenex.james;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad_stir.ad.AdErrorCode;
import com.ad_stir.ad.AdListener;
import com.ad_stir.ad.BaseAdView;
import com.ad_stir.icon.IconView;
import com.ad_stir.webview.AdstirMraidView;
import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.amoad.amoadsdk.view.APSDKAdView;
import com.crittercism.app.Crittercism;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.growthpush.GrowthPush;
import com.growthpush.model.Environment;
import com.kayac.lobi.sdk.LobiCore;
import com.kayac.lobi.sdk.LobiCoreAPI;
import com.kayac.lobi.sdk.ranking.LobiRanking;
import com.kayac.lobi.sdk.ranking.LobiRankingAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.appAdForce.android.AnalyticsManager;
import jp.appAdForce.android.cocos2dx.Cocos2dxAdManager;
import jp.co.Share.Twitter.TwitterOAuthActivity;
import jp.co.Share.Twitter.TwitterUtils;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import net.nend.NendModule.NendInterstitialModule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;


//アプリ本体のクラス
public class AppActivity extends Cocos2dxActivity {

  /**
   * The three i-mobile ids are passed to registerSpotFullScreen in onCreate, and the spot id alone
   * is then used again for start and showAd.
   */
  static final String IMOBILE_TEXTPOPUP_PID = "YOUR_IMOBILE_PUBLISHER_ID";
  static final String IMOBILE_TEXTPOPUP_MID = "YOUR_IMOBILE_MEDIA_ID";
  static final String IMOBILE_TEXTPOPUP_SID = "YOUR_IMOBILE_SPOT_ID";

  /**
   * The same media id is used for the banner view and for every icon ad view built in
   * onStartIconAdstir.
   */
  private static final String adstirMediaId = "YOUR_ADSTIR_MEDIA_ID";

  //crittercismのアプリID
  private static final String crittercismAppId = "000000000000000000000000";

  /**
   * The one live activity instance, set in onCreate and read by every static method; until
   * onCreate has run it is null and any static entry point would dereference null.
   */
  private static AppActivity me = null;
  /**
   * Non-null means a banner has been created and attached, which is what stops onStartAdstir from
   * adding a second one.
   */
  private static AdstirMraidView adstirView = null;  //アドスターのインスタンス。

  private static IconView adstirIconView = null;     //アイコンアドのインスタンス。
  /**
   * Both onStartAdstir and onStartIconAdstir assign a new container here; onStopIconAdstir removes
   * the icon view through whichever container this field holds when it runs.
   */
  private static RelativeLayout adstirRelativeLayout = null;

  /**
   * Set by onSetIconAdstirPos and read only in case 0 of onStartIconAdstir, so they must be set
   * before that call to take effect.
   */
  private static float iconAdX = 0;                  //アイコンアドの位置。
  private static float iconAdY = 0;                  //アイコンアドの位置。

  /**
   * A single dialog created in onCreate and reused by onShowIndicator and onHideIndicator;
   * onRemoveIndicator dismisses it and sets the field to null.
   */
  private static ProgressDialog loadingIndicator;
  /**
   * Kept from onCreate so that onShareFacebook can later restore a Facebook session from the
   * bundle written by onSaveInstanceState.
   */
  private static Bundle mSavedInstanceState;
  /**
   * Text and image path are held statically because the Facebook post runs later, from a session
   * callback, after login or permission requests finish.
   */
  private static String mShareText;
  private static String mShareImagePath;
  /**
   * True while a session open is in progress and a publish should follow it; onSessionStateChange
   * clears it when it starts executePublish.
   */
  private static boolean mPublishPending = false;

  /**
   * Tag given to the trigger ad view so that stopWallAdButton can find it again with
   * findViewWithTag.
   */
  private static String INVITATION_TAG = "invitationTag";

  /**
   * Created once by initTextField; while it is non-null, later initTextField calls return without
   * building anything.
   */
  private EditText mShareTextField = null;
  private RelativeLayout mLayout = null;
  /**
   * Container added by startWallAdButton; stopWallAdButton hides its ad view and sets this
   * reference to null.
   */
  private RelativeLayout mWallAdLayout = null;

  /**
   * This callback is shared by UiLifecycleHelper and by every session open request, so all
   * Facebook state changes end in onSessionStateChange.
   */
  private Session.StatusCallback statusCallback = new SessionStatusCallback();
  private static Context sContext = null;

  public static final String saveImage = "画像保存中...";
  public static final String shareIndicator = "投稿処理中...";

  // ダイアログ用にmAlertDialog
  private AlertDialog.Builder mAlertDialogBuilder;

  //Facebook用にmUiHeleper
  private UiLifecycleHelper mUiHelper;
  /**
   * showToast stores its text here, and the posted runnable reads the field at the moment it runs
   * on the UI thread.
   */
  private String toastMsg;

  /**
   * Adapts the Facebook status callback interface to the instance method onSessionStateChange.
   */
  private class SessionStatusCallback implements Session.StatusCallback {
      @Override
      public void call(Session session, SessionState state, Exception exception) {
          onSessionStateChange(session, state, exception);
      }
  }

  // ネイティブ側のメソッド群
  private static native boolean isPause();
  /**
   * Implemented in the game's native library; pauseGame and resumeGame are driven by the activity
   * lifecycle below.
   */
  private static native void resumeGame();
  private static native void pauseGame();
  /**
   * Result callbacks into native code: cbShare(0) reports a completed share, cbReview gets the
   * chosen button index, and the ranking callbacks get the response JSON as a string.
   */
  private static native void cbShare(int result);
  private static native void cbReview(int score);
  private static native void cbSendRanking(String result);
  private static native void cbGetRankingList(String result);

  @Override
  public void onRestart() {
    super.onRestart();
    // mShareTextField stays null until initTextField has run, so the keyboard call can throw;
    // catching Throwable keeps a restart from crashing in that case.
    try {
      // ソフトキーボードを閉じる
      ((InputMethodManager) me.getSystemService(INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(me.mShareTextField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Throwable e) {
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sends conversion and session-start tracking every time the activity comes to the foreground,
    // not only on first launch.
    Cocos2dxAdManager.sendConversionWithUrlScheme(this);
    AnalyticsManager.sendStartSession(this);
    mUiHelper.onResume();
    // The game is resumed only when the native side does not report itself paused; onPause applies
    // the same check before pausing.
    if (!isPause()) {
      resumeGame();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes results to the Facebook helper so that login and permission dialogs can complete
    // their sessions.
    mUiHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPause() {
    super.onPause();
    mUiHelper.onPause();
    if (!isPause()) {
      pauseGame();
    }
  }

  @Override
  public void onDestroy() {
    // The ad SDK is released before super.onDestroy, and the Facebook helper after it.
    ImobileSdkAd.activityDestory();
    super.onDestroy();
    mUiHelper.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.d(getClass().getSimpleName(), "onSaveInstanceState");
    // Writes the active Facebook session into the bundle; a later onCreate stores that bundle in
    // mSavedInstanceState for onShareFacebook to restore from.
    Session session = Session.getActiveSession();
    Session.saveSession(session, outState);
    mUiHelper.onSaveInstanceState(outState);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // me must be set first, because the ProgressDialog below and every static method use it.
    me = this;
    mSavedInstanceState = savedInstanceState;

    mUiHelper = new UiLifecycleHelper(this, statusCallback);
    // The helper has to receive onCreate before the lifecycle methods forward onResume, onPause
    // and the other calls to it.
    mUiHelper.onCreate(savedInstanceState);

    loadingIndicator = new ProgressDialog(me);

    // Push is initialized and registered for GCM before the launch event and device tags are sent,
    // since both calls go through the same initialized instance.
    GrowthPush.getInstance().initialize(getApplicationContext(), 3693, "YOUR_GROWTHPUSH_SECRET", Environment.production, true).register("YOUR_GCM_SENDER_ID");
    GrowthPush.getInstance().trackEvent("Launch");
    GrowthPush.getInstance().setDeviceTags();

    Crittercism.initialize(getApplicationContext(), crittercismAppId);

    // The full-screen spot is registered, started and shown straight away, so an ad can appear on
    // every launch.
    ImobileSdkAd.registerSpotFullScreen(this, IMOBILE_TEXTPOPUP_PID, IMOBILE_TEXTPOPUP_MID, IMOBILE_TEXTPOPUP_SID);
    ImobileSdkAd.start(IMOBILE_TEXTPOPUP_SID);
    ImobileSdkAd.showAd(this, IMOBILE_TEXTPOPUP_SID);

    LobiCore.setup(this);
    // Sets up Lobi and signs up a user with a base name; the result is ignored, and the later
    // ranking calls depend on this setup.
    LobiCoreAPI.signupWithBaseName("紳士", new LobiCoreAPI.APICallback() {
      @Override
      public void onResult(int code, JSONObject response) {
      }
    });

    // getContext returns this value, and the analytics methods use it to reach the application
    // object.
    sContext = this;
    // Resets the back-key flag so that no state left from an earlier instance carries over.
    setBackKeySelected(false);
  }

  //cocos2dx を管理するエンジンのメソッドをオーバーライド
  @Override
  public Cocos2dxGLSurfaceView onCreateView() {
    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

    // Asks for an RGB 5-6-5 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
    // stencil buffer.
    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    return glSurfaceView;
  }

  //アドスターの広告を開始させる(バナーが表示される)
  public static void onStartAdstir() {

      // The banner is built on the UI thread, and only while adstirView is null, so repeated calls
      // show a single banner.
      me.runOnUiThread(new Runnable() {
          @Override
          public void run() {

                if( adstirView == null ) {
                  float density = me.getResources().getDisplayMetrics().density;
                  Display display = me.getWindowManager().getDefaultDisplay();
                  Point size = new Point();
                  display.getSize(size);

                  // インスタンス生成
                  adstirView = new AdstirMraidView(me, adstirMediaId, 1, AdstirMraidView.AdSize.Size320x50, 10);

                  // Viewの追加
                  adstirRelativeLayout = new RelativeLayout(me);
                  me.addContentView(adstirRelativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                  //ここを修正すればバナーの位置が切り替わる
                  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( (int)(320 * density), (int)(50 * density));
                  lp.leftMargin = (size.x - lp.width) / 2;
                  lp.topMargin  = (size.y - lp.height);

                  adstirRelativeLayout.addView(adstirView, lp);
                }

              }
        });
  }


  //アドスターの広告の参照を破棄する
  public static void onStopAdstir() {
      me.runOnUiThread(new Runnable() {
          @Override
          public void run() {

                // Only the banner view is removed; its container stays in the content view, and
                // the next start adds a new container.
                if( adstirView != null ) {
                  //消す
                  ((ViewGroup)adstirView.getParent()).removeView(adstirView);
                  //オブジェクトを開放
                  adstirView = null;
                }

              }
        });
  }


  //アイコンアドを表示
  public static void onStartIconAdstir( int pos, float posX ) {

      // pos selects the ad layout the first time only; once a view exists, the else branch just
      // makes it visible again and ignores pos and posX.
      me.runOnUiThread(new Runnable() {
          @Override
          public void run() {

            //まだ一度も広告を作っていなければ、
            //インスタンスを生成して、広告を表示する。
            if( adstirIconView == null ) {

                //dp計算
                float density = me.getResources().getDisplayMetrics().density;

                RelativeLayout.LayoutParams iconRlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                WindowManager wm = (WindowManager) me.getSystemService(me.WINDOW_SERVICE);
                Display disp = wm.getDefaultDisplay();
                Point size = new Point();
                disp.getSize(size);

                switch (pos) {
                    case 0:{
                        adstirIconView = new IconView(me, adstirMediaId, 2, 1);
                        // The stored iconAdX and iconAdY are used as margins, with the left margin
                        // moved 7 dp left; the right margin is 60% of the screen width, e.g. 648
                        // px on a 1080-wide screen.
                        iconRlp.setMargins((int)(iconAdX - (7 * density)), (int)(iconAdY), (int)(size.x * 0.60), 0);

                        iconRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        break;
                    }
                    case 1:{
                        adstirIconView = new IconView(me, adstirMediaId, 3, 1);
                        // The top margin is 170 pixels times posX, so a posX of 1.5 gives 255 px;
                        // the left margin is a fixed 10 px.
                        iconRlp.setMargins( 10, (int)(170*posX), (int)(size.x * 0.60), 0);

                        iconRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        break;
                    }

                    case 2:{
                        adstirIconView = new IconView(me, adstirMediaId, 5, 1);
                        // Cases 2 to 4 share the same margins, 76% of width and height (820 and
                        // 1459 px on 1080x1920), and differ only in the third IconView constructor
                        // argument.
                        iconRlp.setMargins((int)(size.x * 0.76), (int)(size.y * 0.76), 0, 0);

                        iconRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        break;
                    }

                    case 3:{
                        adstirIconView = new IconView(me, adstirMediaId, 4, 1);
                        iconRlp.setMargins((int)(size.x * 0.76), (int)(size.y * 0.76), 0, 0);

                        iconRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        break;
                    }


                    case 4:{

                        adstirIconView = new IconView(me, adstirMediaId, 6, 1);
                        iconRlp.setMargins((int)(size.x * 0.76), (int)(size.y * 0.76), 0, 0);
                        iconRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        break;
                    }

                  }




                // Only pos 0 to 4 create a view; no default case exists, and these calls need
                // adstirIconView to be set.
                adstirIconView.setInterval(10);
                adstirIconView.setCenter(false);

                // Every ad callback is empty, so a failure or error has no visible effect.
                adstirIconView.setListener(new AdListener() {
                    @Override
                    public void onReceived(BaseAdView adbase) {
                    }

                    @Override
                    public void onFailed(BaseAdView adbase) {
                    }

                    @Override
                    public void onError(BaseAdView adbase, AdErrorCode code) {
                    }
                });

                // Each new icon view gets its own container, which is added to the content view as
                // another overlay.
                adstirRelativeLayout = new RelativeLayout(me);
                me.addContentView(adstirRelativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                adstirRelativeLayout.addView(adstirIconView, iconRlp);
            } else {
                //既にある場合は、表示し直すだけ。
                adstirIconView.setVisibility(View.VISIBLE);
            }
          }
        });
  }


  //アイコン広告を終了させる(バナーを取り除く)
  public static void onStopIconAdstir() {
      me.runOnUiThread(new Runnable() {
          @Override
          public void run() {
                // The view is hidden and removed, and the field is set to null so that the next
                // onStartIconAdstir builds a new view instead of re-showing this one; a start must
                // come first.
                adstirIconView.setVisibility( View.INVISIBLE );

                //消す
                adstirRelativeLayout.removeView( adstirIconView );
                adstirIconView = null;
          }
        });
  }

  /**
   * Opens the offer-wall activity, which reads its app key from the intent extra.
   */
  public static void startWallAd(){
    //オファーウォール
    Intent intent = new Intent(me, AMoAdSdkWallActivity.class);
    /** appKey */
    intent.putExtra( "appKey", "YOUR_AMOAD_APP_KEY" );
    me.startActivity(intent);
  }

  /**
   * Builds the trigger image ad and places it from position; positions 0 to 3 replace the default
   * size and margins, and any other value keeps the default.
   */
  public static void  startWallAdButton(final int position){
    System.out.println("[james] startWallAdButton");


    me.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    float density = me.getResources().getDisplayMetrics().density;
                    Display display = me.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("app_key", "YOUR_AMOAD_APP_KEY");
                    params.put("trigger_key", "YOUR_AMOAD_TRIGGER_KEY");
                    params.put("ad_type", "Trigger");
                    params.put("AdView_width_dp", "138");
                    params.put("AdView_height_dp", "45");
                    params.put("trigger_badge_width_dp", "50");
                    params.put("trigger_badge_height_dp", "50");
                    params.put("trigger_fail_image", "failed");
                    APSDKAdView adView = AMoAdSdk.createImgTrigger(params,me);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( (int)(153 * density), (int)(50 * density));
                    lp.leftMargin = 80;
                    // Default example: with density 2.0 and screen height 1920 the size is 306x100
                    // px, and topMargin is 1920 - 300 + 46 = 1666. The left margins are raw
                    // pixels, not dp.
                    lp.topMargin  = (size.y -(lp.height * 3) + 46);
                    switch (position) {
                      case 0: {
                        lp = new RelativeLayout.LayoutParams( (int)(155 * density), (int)(50 * density));
                        lp.leftMargin = 65;
                        lp.topMargin  = (size.y -(lp.height * 3) + 22);
                        break;
                      }

                      case 1:{
                        lp = new RelativeLayout.LayoutParams( (int)(157 * density), (int)(52 * density));
                        lp.leftMargin = 70;
                        // With density 2.0 and height 1920, lp.height is 104, so topMargin is 960
                        // + 104 - 23 = 1041.
                        lp.topMargin  = (size.y/2) + lp.height - 23;
                        break;
                      }

                      case 2:{
                        lp = new RelativeLayout.LayoutParams( (int)(157 * density), (int)(52 * density));
                        lp.leftMargin = 67;
                        lp.topMargin  = (size.y/2) + lp.height - 27;
                        break;
                      }

                      case 3:{
                        lp = new RelativeLayout.LayoutParams( (int)(154 * density), (int)(49 * density));

                        lp.leftMargin = (size.x - lp.width) / 2;
                        // Centred horizontally: with density 2.0 on 1080x1920 the width is 308,
                        // leftMargin is (1080-308)/2 = 386 and topMargin is 1920 - 4*98 - 50 =
                        // 1478.
                        lp.topMargin  = size.y - (lp.height * 4) - 50;
                        break;
                      }
                  }
                    adView.setLayoutParams(lp);
                    adView.setTag(INVITATION_TAG);
                    // Every call attaches a new container to the content view; nothing here checks
                    // for or removes an earlier one.
                    me.mWallAdLayout = new RelativeLayout(me);
                    me.addContentView(me.mWallAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    me.mWallAdLayout.addView(adView);
          }
    });
  }

  public static void  stopWallAdButton(){
    System.out.println("[james] stopWallAdButton");

    me.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The ad view is only made invisible, and its container stays attached after the reference
        // is set to null.
        if(me.mWallAdLayout!= null){
          APSDKAdView findedAdView = (APSDKAdView)me.mWallAdLayout.findViewWithTag(INVITATION_TAG);
          if(findedAdView!=null) findedAdView.setVisibility(View.INVISIBLE);
          me.mWallAdLayout = null;
        }
      }
    });

  }

  //接続中のメッセージを返す
  public static String onTest() {
      return "接続中...";
  }

  //通信中のインジケータの通信開始
  public static void onShowIndicator(final String message) {
      // The isFinishing check keeps the dialog from being shown on an activity whose window is
      // going away.
      Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
        if (!me.isFinishing()) {
          loadingIndicator.setCancelable(false);
          loadingIndicator.setMessage(message);
          loadingIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          loadingIndicator.show();
        }
          }
      });
  }

  //通信中のインジケータの通信終了
  public static void onHideIndicator() {
      Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
        loadingIndicator.dismiss();
          }
      });
  }



  /**
   * Keeps the share data, then finds a session: the active one, else one restored from the saved
   * bundle, else a new one. A session holding a cached token is opened for reading, and the post
   * is deferred through mPublishPending to onSessionStateChange.
   */
  public static void onShareFacebook(String shareText, String shareImagePath) {

    mPublishPending = false;
    mShareText = shareText;
    mShareImagePath = shareImagePath;


    Session session = Session.getActiveSession();
    if (session == null) {
        if (mSavedInstanceState != null) {
            session = Session.restoreSession(me, null, me.statusCallback, mSavedInstanceState);
        }

        if (session == null) {
            session = new Session(me);
        }
        Session.setActiveSession(session);
        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            mPublishPending = true;    //パーミッション設定後に投稿処理をする
            session.openForRead(new Session.OpenRequest(me).setCallback(me.statusCallback));
            return;
        }
    }

    // If a session was already active, or was not token-loaded, it either logs in first or goes
    // straight to the permission check and post.
    if (!session.isOpened()) {
        me.doFacebookLogin();
    } else {
        me.executePublish();
    }
  }

  /**
   * A closed session cannot be reopened, so it is replaced with a new one before openForRead, and
   * mPublishPending makes the post follow a successful open.
   */
  private void doFacebookLogin() {
    /* Facebookログイン処理 */

    Session session = Session.getActiveSession();
    Log.d(getClass().getSimpleName(), "doFacebookLogin: session state is "
              + session.getState()
              + ", isOpend:" + session.isOpened()
              + ", isClosed:" + session.isClosed());

    if (!session.isOpened()) {
      if (session.isClosed()) {
        session = new Session(me);
        Session.setActiveSession(session);
      }

      mPublishPending = true;    //パーミッション設定後に投稿処理をする
      session.openForRead(new Session.OpenRequest(me).setCallback(statusCallback));
    } else {
      Session.openActiveSession(me, true, statusCallback);
    }
  }

  /**
   * Failures are only logged, so no cbShare is sent. OPENED_TOKEN_UPDATED arrives after new
   * publish permissions are granted and posts directly; any other opened state with a pending
   * publish goes through executePublish, which checks permissions first.
   */
  private void onSessionStateChange(Session session, SessionState state,Exception exception) {
    /* ログインの状態が変わったときの処理 */
    if (exception instanceof FacebookOperationCanceledException ||
        exception instanceof FacebookAuthorizationException) {
      Log.w(me.getClass().getSimpleName(), "error occured:"+exception.getMessage());
    } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
        me.postFacebook();
    } else if (session.isOpened() && mPublishPending) {
      mPublishPending = false;
      me.executePublish();
    }
  }

  /**
   * The single publish permission that executePublish requests and that hasPublishPermission looks
   * for.
   */
  private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
  private boolean hasPublishPermission() {
    Session session = Session.getActiveSession();
    return session != null && session.getPermissions().contains("publish_actions");
  }

  /**
   * With no active session nothing happens. A missing permission triggers a request whose grant
   * comes back as OPENED_TOKEN_UPDATED in onSessionStateChange, and that then calls postFacebook.
   */
  private void executePublish() {
    /* パーミッションの承認、投稿処理実行 */

    Session session = Session.getActiveSession();
    if (session != null) {
      if (!me.hasPublishPermission()) {
        session.requestNewPublishPermissions(
            new Session.NewPermissionsRequest(me, PERMISSIONS));
      } else {
        me.postFacebook();
      }
    }
  }

  /**
   * Uploads the image at mShareImagePath as a photo, with mShareText as the message. If the file
   * is missing it hides the indicator and returns without any native callback.
   */
  private void postFacebook() {
    /* Facebook 投稿実行 */
    me.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onShowIndicator(shareIndicator);
        Log.d(getClass().getSimpleName(), "postFacebook");

        File file = new File(mShareImagePath);
        Request request = null;
        try {
            request = Request.newUploadPhotoRequest(Session.getActiveSession(),
                file, new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                      AppActivity.this.showPublishResult(
                          response.getError());
                    }
                });

        } catch (FileNotFoundException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
            onHideIndicator();
            return;
        }

        // The message is added to the request's own parameter bundle before executeAsync sends it.
        Bundle params = request.getParameters();
        params.putString("message", mShareText);
        request.executeAsync();

      }
    });
  }

  /**
   * Only success calls cbShare(0); a failure shows a toast and the native side gets no callback.
   */
  private void showPublishResult(FacebookRequestError error) {
    /* 投稿結果表示 */

    Log.d(getClass().getSimpleName(), "showPublishResult");
    onHideIndicator();
    if (error == null) {
      cbShare(0);
      showToast("Facebook投稿完了");
    } else {
      showToast("Facebook投稿失敗");
    }
  }


  /**
   * Without a stored access token, the share data is handed to the OAuth activity and the method
   * returns before any indicator is shown. Otherwise the tweet is posted on a background task.
   */
  public static void onShareTwitter(String shareText, String shareImagePath) {
    if (!TwitterUtils.hasAccessToken(me)) {
      /* 認証してなかったら */
      Intent intent = new Intent(me, TwitterOAuthActivity.class);
      TwitterOAuthActivity.setShareData(shareText, shareImagePath);
      me.startActivity(intent);
        return;
    }

    onShowIndicator(shareIndicator);

    AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(String... params) {
        // params[0] is the shareText passed to execute; when the image file does not exist the
        // status goes out as text only.
        try {
          StatusUpdate status = new StatusUpdate(params[0]);
          File file = new File(shareImagePath);
          if (file.exists()) {
            status.media(file);
          } else {
            status.media(null);
          }

          Twitter twitter = TwitterUtils.getTwitterInstance(me);
          // The network call runs in doInBackground, off the UI thread; a TwitterException leads
          // to a false result.
          twitter.updateStatus(status);
          return true;

        } catch (TwitterException e) {
          e.printStackTrace();
        }
        return false;
      }

      @Override
      protected void onPostExecute(Boolean result) {
        onHideIndicator();
        if (result) {
          cbShare(0);
          showToast("ツイート完了");
        } else {
          showToast("ツイート失敗");
        }
      }
    };
    task.execute(shareText);
  }

  /**
   * Copies the image to a timestamped file under external storage, decodes that copy and rewrites
   * it as PNG, then registers it with the media store. Any exception along the way hides the
   * indicator and shows the failure toast.
   */
  public static void onSaveImageToPhotos(String shareImagePath){
    // 保存処理
    try {

      onShowIndicator(saveImage);

      // 画像データを読み込む
        FileInputStream in = new FileInputStream(shareImagePath);
        FileChannel srcChannel = in.getChannel();

        // 出力先の用意
      File file = new File(android.os.Environment.getExternalStorageDirectory().getPath()+"/eduputo/");
      if (!file.exists()) {
        file.mkdir();
      }

      Date mDate = new Date();
      // The pattern gives an 8-digit date, an underscore and a 6-digit time, so names are unique
      // only to the second.
      SimpleDateFormat fileName = new SimpleDateFormat("yyyyMMdd_HHmmss");

      String AttachName = file.getAbsolutePath() + "/" + fileName.format(mDate) + ".png";
      FileOutputStream out = new FileOutputStream(AttachName);
      FileChannel destChannel = out.getChannel();

      try{
          // 書き込み
          srcChannel.transferTo(0, srcChannel.size(), destChannel);
      }finally{
          // ファイルを閉じる
          srcChannel.close();
      }

      //出力ファイルの書き込み
      Bitmap bitmap = BitmapFactory.decodeFile(AttachName);
      destChannel.truncate(0);  // コピーの後ろに足さず、先頭から書き直す
      // truncate(0) also moves the channel's position back to 0, so compress writes through out
      // from the start of the file; the quality value has no effect for PNG.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

      out.flush();

      destChannel.close();
      out.close();
      in.close();

      // アルバムへデータの追加する
      registAndroidDB(AttachName);

        onHideIndicator();
        showToast("保存成功");
    } catch (Exception e) {
        onHideIndicator();
        showToast("保存失敗");

    }
  }


  public static void onInitNotification() {
  }

  /**
   * Schedules one alarm intervalTillNext seconds from now, which wakes the device. The int cast
   * drops the fraction, so 90.7 becomes 90 s. Reusing a tag replaces the earlier alarm, because
   * the PendingIntent matches.
   */
  public static void onRegisterNotificationOnce(float intervalTillNext,
          String notiText, int tag) {
    PendingIntent sender = getPendingIntent(notiText, tag);

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.add(Calendar.SECOND, (int)intervalTillNext);

    AlarmManager am = (AlarmManager)me.getSystemService(ALARM_SERVICE);
    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
  }

  /**
   * Cancels tags 1 up to tagMax-1; with tagMax 5 that is tags 1, 2, 3 and 4. Tag 0 and tagMax
   * itself are not cancelled.
   */
  public static void onCancelAll(int tagMax) {
    for (int id=1; id<tagMax; id++) {
      // A null message still matches the scheduled alarm, because PendingIntent matching ignores
      // extras.
      PendingIntent sender = getPendingIntent(null, id);

      AlarmManager am = (AlarmManager)me.getSystemService(ALARM_SERVICE);
      am.cancel(sender);
    }
  }


  /**
   * The tag is used both as the request code and as the notification_id extra. FLAG_UPDATE_CURRENT
   * puts the new extras into an existing matching PendingIntent.
   */
  private static PendingIntent getPendingIntent(String message, int tag) {
    Intent intent = new Intent(me.getApplicationContext(),
        LocalNotificationReceiver.class);
    intent.putExtra("notification_id", tag);
    intent.putExtra("message", message);

    return PendingIntent.getBroadcast(
        me, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }


  /**
   * After this the field is null until the next onCreate creates a new dialog.
   */
  public static void onRemoveIndicator() {
    loadingIndicator.dismiss();
    loadingIndicator = null;
  }

  public static void onLaunchBrowser(String url) {
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      me.startActivity(i);
  }


  //レビュー依頼用のダイアログを作成
  public static void showMsgReview(String title, String text, String btnC, String btnR, String btnN) {
    me.mAlertDialogBuilder = new AlertDialog.Builder(me);

    me.mAlertDialogBuilder.setTitle(title);
    me.mAlertDialogBuilder.setMessage(text);

    me.mAlertDialogBuilder.setPositiveButton(btnC, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
          // YESが選択された時
          AppActivity.cbReview(0);
      }
    });

    //-----------------キャンセルの必要があるかどうかでListener設定
    if(btnN != null && btnN.length() > 0){
      me.mAlertDialogBuilder.setNeutralButton(btnR, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
          // NOが選択された時
          AppActivity.cbReview(1);
      }
    });

      me.mAlertDialogBuilder.setNegativeButton(btnN, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
                // キャンセルが選択された時
                AppActivity.cbReview(2);
            }
        });
    } else {
        me.mAlertDialogBuilder.setNegativeButton(btnR, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // キャンセルが選択された時
                AppActivity.cbReview(1);
            }
        });
    }
    //--------------------------------------------------------

    // ダイアログの設定
    me.mAlertDialogBuilder.setCancelable(false); //BACKキーなどでキャンセル出来ないように

    // ダイアログの生成
    me.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog alertDialog = me.mAlertDialogBuilder.create();
        alertDialog.show();
      }
    });

  }

  //汎用メッセージ用のダイアログを作成
  public static void showMsg(String text) {
    // A plain dialog with an OK button and no listener, so closing it sends nothing to native
    // code.
    me.mAlertDialogBuilder = new AlertDialog.Builder(me);

    me.mAlertDialogBuilder.setMessage(text);
    me.mAlertDialogBuilder.setPositiveButton("OK", null);

    me.runOnUiThread(new Runnable() {
    @Override
    public void run() {
      AlertDialog alertDialog = me.mAlertDialogBuilder.create();
      alertDialog.show();
    }
    });
  }

  public static void openURL(String url) {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    me.startActivity(i);
  }

  public static void showToast(String text) {
    me.toastMsg = text;

    me.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(me, me.toastMsg, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Inserts a row whose _data column points at the saved path, so the gallery can list the file
   * without a media scan.
   */
  static public void registAndroidDB( String path ) {
      // アルバムに登録
      ContentValues values = new ContentValues();
      ContentResolver contentResolver = me.getContentResolver();
      values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
      // パスの指定
      values.put("_data", path);
      contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  /**
   * Reports a completed share straight away, with no sharing step.
   */
  public static void onShareApp(){
    cbShare(0);
  }

  /**
   * Runs once: it builds an overlay layout holding an EditText placed by setupTxtBox. Touching the
   * layout hides the keyboard. The layout starts invisible until setTextFieldVisible(true) is
   * called.
   */
  public static void initTextField(float x, float y, float w, float h, String hintStr){

    if (me.mShareTextField != null) {
      Log.d("[DEBUG]", "[DEBUG] initTextField mShareTextField is not null");
      return;
    }

    me.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Log.d(getClass().getSimpleName(), "[DEBUG] initTextField start");
        me.mLayout = new RelativeLayout(me);
        me.addContentView(me.mLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        me.mShareTextField = new EditText(me);
        me.mShareTextField.setTextSize(14);
        setupTxtBox(me.mShareTextField, x, y, w, h);
        me.mShareTextField.setHint(hintStr);

        me.mLayout.setOnTouchListener(new View.OnTouchListener() {
          public boolean onTouch(View v, MotionEvent event) {
            if (me.mLayout != null) {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InputMethodManager in_manager = (InputMethodManager) me.getSystemService(me.INPUT_METHOD_SERVICE);
                in_manager.hideSoftInputFromWindow(me.mShareTextField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
              }
            }
            // Returning false leaves the touch unconsumed, so the event still reaches other
            // handlers.
            return false;
          }
        });

        //後のタイミングで表示
        me.mLayout.setVisibility( View.INVISIBLE );
      }
    });
  }

    /**
     * Needs initTextField to have created mLayout first; the null case is only logged before the
     * visibility call.
     */
    public static void setTextFieldVisible(final boolean visible) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String visibleText = (visible)? "true" : "false";
                Log.d(getClass().getSimpleName(), "[DEBUG] setTextFieldVisible visible: " + visibleText);
                if (me.mLayout == null) {
                  Log.d(getClass().getSimpleName(), "[DEBUG] setTextFieldVisible mLayout is null");
                }
                if (visible) {
                  me.mLayout.setVisibility(View.VISIBLE);
                } else {
                  me.mLayout.setVisibility( View.INVISIBLE );
                }
            }
        });
    }

    public static String getTextFieldString() {
        // Reads the field's text directly on the calling thread.
        return me.mShareTextField.getText().toString();
    }

    public static void setTextFieldString(final String text) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(getClass().getSimpleName(), "[DEBUG] setTextFieldString text: " + text);
                me.mShareTextField.setText(text);
            }
        });
    }

    /**
     * Maps coordinates from a 960x1579 layout onto the real screen size. On 1080x1920, xRatio is
     * 1.125 and yRatio is about 1.216. A width of 800 becomes 900 px and a top of 200 becomes 243
     * px. It returns early if mLayout does not exist yet.
     */
    private static void setupTxtBox(EditText text, float left, float top, float width, float height) {
      if (me.mLayout == null) {
        return;
      }


      WindowManager mWm = (WindowManager) Cocos2dxActivity.getContext().getSystemService(me.WINDOW_SERVICE);
      Display display = mWm.getDefaultDisplay();
      Point p = new Point();
      display.getSize(p);

      // 960x1579 基準の座標を画面サイズに合わせる
      float xRatio = (p.x / 960f);
      float yRatio = (p.y / 1579f);

      RelativeLayout.LayoutParams editParam = new RelativeLayout.LayoutParams(
          (int)(width * xRatio),
          (int)(height * yRatio)
          );
      editParam.setMargins(
          (int)(left * xRatio),
          (int)(top * yRatio),
          0, 0);
      me.mLayout.addView(text, editParam);
      text.setBackgroundColor(Color.TRANSPARENT);
      text.setGravity(Gravity.LEFT | Gravity.TOP);

      text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              // The mask keeps only the action bits of actionId. Next and Done hide the whole
              // overlay, and returning false lets the default editor handling continue.
              switch (actionId & EditorInfo.IME_MASK_ACTION) {
              case EditorInfo.IME_ACTION_NEXT:
              case EditorInfo.IME_ACTION_DONE:
                  me.mLayout.setVisibility( View.INVISIBLE );
                  break;
              }
              return false;
          }

      });
    }

    private static String getVerString() {
      // VersionNameを取得
        PackageManager pm = me.getPackageManager();
        // An empty string is returned if the package lookup fails.
        String versionName = "";
        try {
        PackageInfo packageInfo = pm.getPackageInfo(me.getPackageName(), 0);
        versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        }

        return versionName;
    }

    public static void onSetIconAdstirPos( float x, float y ) {
      iconAdX = x;
      iconAdY = y;
    }

    public static void presentRanking() {
      LobiRanking.presentRanking();
    }

    public static void presentRanking(String rankingId) {
      LobiRanking.presentRanking(rankingId);
    }

    /**
     * Only a result code of 0 forwards the response JSON to native code; every other code is
     * dropped.
     */
    public static void sendRanking(String rankingId, long score) {
      LobiRankingAPI.sendRanking(rankingId, score, new LobiCoreAPI.APICallback() {
        @Override
        public void onResult(int code, JSONObject response) {
          if (code == 0) {
            cbSendRanking(response.toString());
          }
        }
      });
    }

    public static void getRankingList() {
      LobiRankingAPI.getRankingList(LobiRankingAPI.Range.All, new LobiCoreAPI.APICallback() {
        @Override
        public void onResult(int code, JSONObject response) {
          if (code == 0) {
            cbGetRankingList(response.toString());
          }
        }
      });
    }

    public static void sendScreen(String screen){
      System.out.println("[james] google analytics: " + screen);

      // The cast requires the application class to be AnalyticsApplication, and getContext depends
      // on onCreate having set sContext.
      Tracker t = ((AnalyticsApplication) getContext().getApplicationContext()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
      t.setScreenName(screen);
      t.send(new HitBuilders.AppViewBuilder().build());
    }

  public static void sendEvent(String category,String action, String label){
    System.out.println("[james] google analytics Event invoked");

    Tracker t = ((AnalyticsApplication) getContext().getApplicationContext()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
    // Every event is sent with a fixed value of 1.
    t.send(new HitBuilders.EventBuilder()
    .setCategory(category)
    .setAction(action)
    .setLabel(label)
    .setValue(1)
    .build());
  }

  //オファーウォール起動
  public static void onStartApplipromotion(){
    // Opens the same offer-wall activity as startWallAd, but with a different app key.
    Intent intent = new Intent(me, AMoAdSdkWallActivity.class);
    intent.putExtra("appKey", "YOUR_AMOAD_WALL_APP_KEY");

    me.startActivity(intent);

  }

  public static Context getContext() {
    return sContext;
  }

  /**
   * Holds whether the latest key event was Back; dispatchKeyEvent updates it on every event, and
   * any other key or action clears it.
   */
  private static boolean backKeySelected = false;

  public static boolean isBackKeySelected(){
    return backKeySelected;
  }

  public static void setBackKeySelected(boolean selected){
    backKeySelected = selected;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if(event.getAction() == KeyEvent.ACTION_DOWN)
    {
      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK )
      {
        setBackKeySelected(true);
      }else{
        setBackKeySelected(false);
      }
    }else if(event.getAction() == KeyEvent.ACTION_UP)
    {
      // When Back is released, an interstitial is shown; super is still called afterwards, so
      // normal back handling goes ahead.
      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK )
      {
        setBackKeySelected(true);

        NendInterstitialModule.showNADInterstitialViewFromBackKey();

      }else{
        setBackKeySelected(false);
      }
    }else{
      setBackKeySelected(false);
    }
   return super.dispatchKeyEvent(event);
  }

    // インテントのリロードを行う
    public void executeReloadIntent() {
        // リロードするインテントを取得する
        Intent reloadIntent = getIntent();
        // アクティビティトランジションを解除する
        overridePendingTransition(0, 0);
        // アニメーションなしで起動させる
        reloadIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // 現在のアクティビティを削除する
        finish();
        // アクティビティトランジションを解除する
        overridePendingTransition(0, 0);

        // 最後にインテントをリロード（再構築）する
        startActivity(reloadIntent);
    }

    /**
     * Called from native code. It restarts this activity by finishing it and starting its own
     * intent again, with transitions and animation turned off.
     */
    public static void reloadIntent()
    {
    //cocos2dx側から呼び出される
        me.executeReloadIntent();
    }

}
