// Stand-in for Lobi's LobiRankingAPI: keeps the scores sent in memory instead of on Lobi's server.
package com.kayac.lobi.sdk.ranking;

import com.kayac.lobi.sdk.LobiCoreAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LobiRankingAPI {
  public enum Range { All }

  private static final Map<String, Long> scores = new LinkedHashMap<String, Long>();

  private static Map<String, Object> ranking(String rankingId) {
    Map<String, Object> ranking = new HashMap<String, Object>();
    ranking.put("id", rankingId);
    ranking.put("score", scores.get(rankingId));
    return ranking;
  }

  /**
   * Answers at once with code 0 and never fails; in the library, the result depends on Lobi's
   * server.
   */
  public static void sendRanking(String rankingId, long score, LobiCoreAPI.APICallback callback) {
    scores.put(rankingId, score);
    callback.onResult(0, new JSONObject(Collections.singletonMap("ranking", ranking(rankingId))));
  }

  public static void getRankingList(Range range, LobiCoreAPI.APICallback callback) {
    List<Map<String, Object>> rankings = new ArrayList<Map<String, Object>>();
    for (String rankingId : scores.keySet()) {
      rankings.add(ranking(rankingId));
    }
    callback.onResult(0, new JSONObject(Collections.singletonMap("rankings", rankings)));
  }
}
