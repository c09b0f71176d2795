// Stand-in for Lobi's LobiCoreAPI: signs up at once, with no Lobi server.
package com.kayac.lobi.sdk;

import org.json.JSONObject;

import java.util.Collections;

public class LobiCoreAPI {
  public interface APICallback {
    void onResult(int code, JSONObject response);
  }

  public static void signupWithBaseName(String baseName, APICallback callback) {
    callback.onResult(0, new JSONObject(Collections.singletonMap("user",
        Collections.singletonMap("name", baseName))));
  }
}
