// Stand-in for Twitter's API (a server that can't be reached here): OAuth sign-in and status updates on a
// small HTTP server on loopback. start() points twitter4j at it through twitter4j's own settings.
package twitterapi;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterServer {
  public static class Status {
    public final String text;
    public final byte[] image;  // null when none came

    Status(String text, byte[] image) {
      this.text = text;
      this.image = image;
    }
  }

  private static TwitterServer instance = null;

  public final List<Status> statuses = new CopyOnWriteArrayList<Status>();
  private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();  // request token -> oauth_callback
  private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();  // request token -> verifier
  private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
  private final AtomicLong ids = new AtomicLong();

  public static synchronized TwitterServer start() throws IOException {
    if (instance == null) {
      instance = new TwitterServer();
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", instance::handle);
      server.start();
      String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
      System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
      System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
      System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
      System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
    }
    return instance;
  }

  /**
   * Requests are never checked for a consumer key or an oauth_signature, and every token secret
   * handed out is the fixed "secret", whereas Twitter rejects requests whose OAuth signature does
   * not verify.
   */
  private void handle(HttpExchange exchange) throws IOException {
    Map<String, byte[]> params = params(exchange);
    String path = exchange.getRequestURI().getPath();
    String token = text(params.get("oauth_token"));
    int code = 200;
    String body;
    if (path.equals("/oauth/request_token")) {
      token = "request" + ids.incrementAndGet();
      callbacks.put(token, text(params.get("oauth_callback")));
      body = "oauth_token=" + token + "&oauth_token_secret=secret&oauth_callback_confirmed=true";
    } else if (path.equals("/oauth/authorize") && callbacks.containsKey(token)) {
      // the user allows the app: back to the app's callback URL
      verifiers.put(token, "verifier" + ids.incrementAndGet());
      exchange.getResponseHeaders().set("Location",
          callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifiers.get(token));
      code = 302;
      body = "";
    } else if (path.equals("/oauth/access_token") && token != null
        && text(params.get("oauth_verifier")).equals(verifiers.remove(token))) {
      token = "access" + ids.incrementAndGet();
      accessTokens.add(token);
      body = "oauth_token=" + token + "&oauth_token_secret=secret&user_id=1&screen_name=james";
    } else if (path.startsWith("/1.1/statuses/update") && accessTokens.contains(token)) {
      String text = text(params.get("status"));
      statuses.add(new Status(text, params.get("media[]")));
      body = "{\"id\":" + ids.incrementAndGet() + ",\"text\":" + JSONObject.quote(text) + ",\"created_at\":\""
          + new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date())
          + "\",\"user\":{\"id\":1,\"screen_name\":\"james\"}}";
    } else {
      // Unknown paths also get this 401 token error here, where Twitter answers an unknown
      // endpoint with a not-found error.
      code = 401;
      body = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
    }
    byte[] bytes = body.getBytes(UTF_8);
    exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private static String text(byte[] value) {
    return value == null ? "" : new String(value, UTF_8);
  }

  // the query, the OAuth header's parameters and the body's (form or multipart)
  private static Map<String, byte[]> params(HttpExchange exchange) throws IOException {
    Map<String, byte[]> params = new HashMap<String, byte[]>();
    String query = exchange.getRequestURI().getRawQuery();
    String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
    for (String pair : ((query == null ? "" : query) + "&" + (type.startsWith("multipart") ? "" : body)).split("&")) {
      String[] nameValue = pair.split("=", 2);
      if (nameValue.length == 2) {
        params.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8).getBytes(UTF_8));
      }
    }
    Matcher oauth = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
    while (oauth.find()) {
      params.put(oauth.group(1), URLDecoder.decode(oauth.group(2), UTF_8).getBytes(UTF_8));
    }
    if (type.startsWith("multipart")) {
      for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
        Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
        int start = part.indexOf("\r\n\r\n");
        if (name.find() && start >= 0) {
          params.put(name.group(1), part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1));
        }
      }
    }
    return params;
  }
}
