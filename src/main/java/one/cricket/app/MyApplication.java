/*
 * Starts the app's ad, Firebase, image and connectivity services, and keeps a cache in
 * SharedPreferences of names, short names and colours for teams, series, players, venues and
 * umpires. The lookup getters read that cache at once and return "NA", "TBC", "" or a default
 * colour when an entry is missing. The fetch*Map methods ask for a whole map in one request that
 * carries a JWT header. The URL ends in the stored time of the last map download. Their response
 * listeners save the entries, remove each key they find from the caller's shared HashSet, and then
 * fetch any keys still left one at a time through the fetch*Local methods. The ResultCallback gets
 * onSuccess once that set is empty, or onError on a failure.
 */
package one.cricket.app;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.livescorecard.cricketlive.R;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.Charset;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.AppUtils;
import app.priledor.LiveMatchCardPagerAdapter;
import app.ads.InterstitialAdHelper;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import one.cricket.app.network.ConnectionInfo;
import one.cricket.app.network.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {

    /**
     * Set only in onCreate, after Fresco starts and the open count is saved. getSpotlightPrefs,
     * getAdsWaitTime and the Remote Config listener read preferences through this static rather
     * than through this, so they depend on onCreate having run.
     */
    public static MyApplication instance;
    /**
     * getBaseUrl fills this in when it is null or empty. A non-empty value set here beforehand is
     * used as it is by every per-key fetch.
     */
    public String baseUrl;
    /**
     * Each map URL is decoded once, when the object is built, and any newline characters are
     * removed. The fetch*Map methods add a timestamp in seconds straight onto the end, so the URL
     * must end where that number begins.
     */
    public String teamsMapUrl = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vdGVhbS9nZXRUZWFtTWFwL2VuLw=="), Charset.forName("UTF-8")).replaceAll("\\n", "");
    public String seriesMapUrl = new String(AppUtils.decode("2aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vc2VyaWVzL2dldFNlcmllc01hcC9lbi8="), Charset.forName("UTF-8")).replaceAll("\\n", "");
    public String playersMapUrl = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vcGxheWVyL2dldFBsYXllck1hcC9lbi8="), Charset.forName("UTF-8")).replaceAll("\\n", "");
    public String venuesMapUrl = new String(AppUtils.decode("4aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vdmVudWUvZ2V0VmVudWVNYXAvZW4v"), Charset.forName("UTF-8")).replaceAll("\\n", "");
    public String umpiresMapUrl = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vdW1waXJlL2dldFVtcGlyZU1hcC9lbi8="), Charset.forName("UTF-8")).replaceAll("\\n", "");
    /**
     * createJwt decodes this again and reassigns it on every call, so any other value stored in
     * this field is replaced before a token is signed.
     */
    public String jwtKey = new String(AppUtils.decode("2dGhpc2tleTExdGhpc2tleTExdGhpc2tleTExdGhpc2tleTExdGhpc2tleTEx"), Charset.forName("UTF-8")).replaceAll("\\n", "");

    /**
     * timestampKey is the same preference key in the player, team, series, venue and umpire
     * stores. Under it the map responses save the time of their last download in seconds.
     */
    public String timestampKey = "timestamp", pinnedMatchKey;
    /**
     * Put into the map URLs in place of a stored time when that time is missing or 0. The fetch
     * then starts from this fixed point.
     */
    public long defaultTimestamp = 1588237577;
    /**
     * Most of these handles are opened lazily by their getters. extrasCachePrefs and extrasPrefs
     * both open the "extras" file, through getBucketUrl and getExtrasPrefs.
     */
    public SharedPreferences playerPrefs, seriesPrefs, umpirePrefs, venuePrefs, teamsPrefs, teamsPrefsApp, extrasCachePrefs, extrasPrefs, blastAdsPrefs, adsPrefs;
    /**
     * Each is read from the "bucket" entry in "extras" on first use and then kept for the life of
     * the process, so a later change to that entry is not picked up. bucket serves getTeamLogoUrl
     * and bucketUrl serves getBucketUrl.
     */
    public String bucket, bucketUrl;
    public LiveMatchCardPagerAdapter liveCardsAdapter;
    public SharedPreferences tutorialPreferences;

    /**
     * Stores the key first, then asks the live-card adapter to redraw. Any exception, including
     * one from an adapter that was never set, is swallowed, so the key is kept either way.
     */
    public void setPinnedMatchKey(String matchKey){
        pinnedMatchKey = matchKey;
        try {
            liveCardsAdapter.refresh();
        } catch (Exception e){
        }
    }

    /**
     * Falls back to the decoded default URL and caches it. The per-key fetches build their paths
     * as baseUrl + "/players/..." and so on, so no trailing slash is expected here.
     */
    public String getBaseUrl() {
        if(baseUrl == null || baseUrl.length() < 1){
            baseUrl = new String(AppUtils.decode("1aHR0cHM6Ly9vbmUtY3JpY2tldC5maXJlYmFzZWlvLmNvbQ=="), Charset.forName("UTF-8")).replaceAll("\\n", "");
        }
        return baseUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the mobile ads SDK before the ad managers below preload their ads.
        MobileAds.initialize(getApplicationContext());
        FirebaseApp.initializeApp(getApplicationContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Turns off Firestore's local cache. Firestore settings must be set before the instance is
        // used for anything else, which is why this comes early in startup.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.setFirestoreSettings(settings);

        // Fresco must be started before any of its image views are inflated.
        Fresco.initialize(this);
        // Counts process starts. The stored value begins at 0 when missing, so the first launch
        // saves 1 and the tenth saves 10.
        getExtrasPrefs().edit().putInt("open_count", getExtrasPrefs().getInt("open_count", 0) + 1).apply();
        // From this point on, code that reads MyApplication.instance sees this object.
        instance = this;

        // Starts loading a rewarded ad and two interstitial ads early, so they may be ready when a
        // screen first asks for one.
        RewardedAdManager.getInstance().loadAd(getApplicationContext());
        InterstitialAdManager.getInstance().loadAd(getApplicationContext());
        InterstitialAdHelper.getInstance().loadAd(getApplicationContext());

        // Starts connectivity monitoring once for the whole process, using the application context
        // so no activity is kept alive by it.
        ConnectionInfo.getInstance(getApplicationContext()).start();

        // Fetches the ads wait time last. Until that fetch succeeds, getAdsWaitTime keeps
        // returning whatever was saved before, or 0.
        initRemoteConfig();
    }

    /**
     * Saves the current local time as text under "last_ad" in "extras", with the pattern
     * yyyy-MM-dd HH:mm:ss. This is kept apart from setLastAdTime, which saves a long under
     * "app_ads_time" in "app_ads".
     */
    public void saveLastAdTime() {
        SharedPreferences.Editor prefs = getExtrasPrefs().edit();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastAdTime = format.format(new Date());
        prefs.putString("last_ad", lastAdTime);
        prefs.apply();
        Log.d("showAd", "saveLastAdTime: Saved date " + lastAdTime);
    }

    /**
     * On the first call it opens "extras" if needed and reads "bucket", falling back to the
     * decoded default. The result is cached, so the preference is read only once.
     */
    public String getBucketUrl() {
        if (bucketUrl == null){
            if (extrasCachePrefs == null){
                extrasCachePrefs = getSharedPreferences("extras", MODE_PRIVATE);
            }

            // The image URL builders add "Teams/" or "Players/" straight onto this value, so any
            // stored bucket has to carry its own closing separator.
            bucketUrl = extrasCachePrefs.getString("bucket", new String(AppUtils.decode("1aHR0cHM6Ly9zdG9yYWdlLmdvb2dsZWFwaXMuY29tL2NyaWNrZXRpbWFnZXMv"), Charset.forName("UTF-8")).replaceAll("\\n", ""));
        }

        return bucketUrl;
    }

    /**
     * Returns "" for a null or empty key, and "TBC" when the key, trimmed, is "not available".
     * Otherwise it returns "NA" when there is no "<key>_short" entry, and the stored text when
     * there is one. For example, key "t1" reads "t1_short".
     */
    public String getTeamShortName(String key) {
        if (key != null && !key.isEmpty()) {

            if (key.trim().equals("not available"))
                return "TBC";
            else {
                if (!getTeamsPrefs().contains(key + "_short"))
                    return "NA";

                String shortName = getTeamsPrefs().getString(key + "_short", "NA");
                return shortName;
            }
        }
        return "";
    }

    /**
     * The per-key fallback for players. It sends a GET for baseUrl/players/<key>/en.json and reads
     * the body as a plain string. PlayerLocalResponse saves it and removes the key from keys. A
     * failure goes straight to callback.onError, so when many keys fail, onError can fire once per
     * key.
     */
    public final void fetchPlayerLocal(RequestQueue requestQueue, HashSet<String> keys, String key, ResultCallback callback) {

        StringRequest request = new StringRequest(getBaseUrl()+"/players/"+key+"/en.json",
                new PlayerLocalResponse(key, keys, callback),
                new PlayerErrorListener(callback));

        // The request is built before this check. With a null queue nothing is sent, and the
        // callback gets an error right away.
        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * The per-key fallback for venues, from baseUrl/venueLocal/<key>/en.json. The string body is
     * saved by VenueLocalResponse under the bare key, and VenueLocalErrorListener passes each
     * failure on.
     */
    public final void fetchVenueLocal(RequestQueue requestQueue, HashSet<String> keys, String key, ResultCallback callback) {

        StringRequest request = new StringRequest(getBaseUrl()+"/venueLocal/"+key+"/en.json",
                new VenueLocalResponse(key, keys, callback),
                new VenueLocalErrorListener(callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * The per-key fallback for umpires, from baseUrl/umpLocal/<key>/en.json. Success and failure
     * are handled in the same way as for players and venues.
     */
    public final void fetchUmpireLocal(RequestQueue requestQueue, HashSet<String> keys, String key, ResultCallback callback) {

        StringRequest request = new StringRequest(getBaseUrl()+"/umpLocal/"+key+"/en.json",
                new UmpireLocalResponse(key, keys, callback),
                new UmpireErrorListener(callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * The per-key fallback for teams. This one expects a JSON object rather than a string. A null
     * or empty key sends nothing and never calls the callback, so a caller waiting for the set to
     * empty would not be told.
     */
    public final void fetchTeamLocal(RequestQueue requestQueue, HashSet<String> keys, String key, ResultCallback callback) {

        // The URL is logged before the key check, so a null key shows up as "null" in the log.
        Log.i("MyApplication", "fetchTeamLocal: " + getBaseUrl() + "/teamsLocal/" + key + "/en.json");
        if (key != null && !key.isEmpty()) {
            JsonObjectRequest request = new JsonObjectRequest(getBaseUrl()+"/teamsLocal/"+key+"/en.json", null,
                    new TeamLocalResponse(key, keys, callback),
                    new TeamLocalErrorListener(key, callback));

            if (requestQueue != null) {
                requestQueue.add(request);
            } else {
                callback.onError(new Exception("Request Queue can't be null"));
            }
        }
    }

    /**
     * The flag picks the file, "sn.json" or "en.json", and also whether SeriesNameResponse saves
     * under "<key>_short" or "<key>_name". Failures go to SeriesLocalErrorListener, which reports
     * only when the set has emptied.
     */
    public final void fetchSeriesLocal(RequestQueue requestQueue, HashSet<String> keys, String key, ResultCallback callback, boolean shortName) {

        Log.e("seriesMAp2 enter ", ""+key);
        String suffix = "en";
        if (shortName){
            suffix = "sn";
        }
        Log.e("seriesDataToload1", ""+keys);
        StringRequest request = new StringRequest(getBaseUrl()+"/seriesLocal/"+key+"/"+suffix+".json",
                new SeriesNameResponse(key, shortName, keys, callback),
                new SeriesLocalErrorListener(keys, key, callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * Sends a GET for the whole player map at playersMapUrl plus the stored timestamp. For
     * example, with no saved time, defaultTimestamp is added. PlayersRequest adds the JWT header.
     * A failure of the whole map makes PlayersErrorListener fetch every key in keys one by one.
     */
    public void fetchPlayersMap(RequestQueue requestQueue, HashSet<String> keys, ResultCallback callback) {

        Log.e("playersMap","Called "+keys);
        Log.i("MyApplication", "fetchPlayersMap: "+playersMapUrl + getPlayersTimestamp());
        PlayersRequest request = new PlayersRequest(playersMapUrl + getPlayersTimestamp(),
                new PlayersResponse(keys, requestQueue, callback),
                new PlayersErrorListener(keys, requestQueue, callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * keys.size() is called before any other check, so keys must not be null here.
     */
    public void fetchTeamsMap(RequestQueue requestQueue, HashSet<String> keys, ResultCallback callback) {

        Log.e("downloading map","teams " + keys.size());
        Log.i("MyApplication", "fetchTeamsMap: "+teamsMapUrl + getTeamsTimestamp());
        // Teams use the same pattern as players: the whole map first, then per-key fallbacks from
        // TeamsResponse or TeamsErrorListener for any keys still left.
        TeamsRequest request = new TeamsRequest(teamsMapUrl + getTeamsTimestamp(),
                new TeamsResponse(keys, requestQueue, callback),
                new TeamsErrorListener(keys, requestQueue, callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * The map itself has no short-name variant. The flag is carried in SeriesResponse and
     * SeriesErrorListener only to choose the per-key file and preference suffix for keys that the
     * map did not cover.
     */
    public void fetchSeriesMap(RequestQueue requestQueue, HashSet<String> keys, boolean shortName, ResultCallback callback) {

        Log.e("downloading map","series " + keys.size());

        // The timestamp is read twice, here and again in the log line, so the two reads could
        // differ only if the store were written to in between.
        JsonArrayRequest request = new SeriesRequest(seriesMapUrl + getSeriesTimestamp(),
                new SeriesResponse(keys, requestQueue, callback, shortName),
                new SeriesErrorListener(keys, requestQueue, callback, shortName));

        if (requestQueue != null) {
            Log.i("MyApplication", "fetchSeriesMap: "+seriesMapUrl + getSeriesTimestamp());
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * Works out the timestamp inline with the same rule as getPlayersTimestamp: a missing or 0
     * value becomes defaultTimestamp.
     */
    public void fetchUmpiresMap(RequestQueue requestQueue, HashSet<String> keys, ResultCallback callback) {

        Log.e("umpiresMap","Response");
        // The log tag says "Response", but this line runs before any request has been sent.
        long timestamp = getUmpirePrefs().contains(timestampKey) ? getUmpirePrefs().getLong(timestampKey, 0) : 0;
        UmpiresRequest request = new UmpiresRequest(umpiresMapUrl + (timestamp == 0 ? defaultTimestamp : timestamp),
                new UmpiresResponse(keys, requestQueue, callback),
                new UmpiresErrorListener(keys, requestQueue, callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    public void fetchVenuesMap(RequestQueue requestQueue, HashSet<String> keys, ResultCallback callback) {

        // Same inline timestamp rule as for umpires, here using the venue store.
        long timestamp = getVenuePrefs().contains(timestampKey) ? getVenuePrefs().getLong(timestampKey, 0) : 0;
        VenuesRequest request = new VenuesRequest(venuesMapUrl + (timestamp == 0 ? defaultTimestamp : timestamp),
                new VenuesResponse(keys, requestQueue, callback),
                new VenuesErrorListener(keys, requestQueue, callback));

        if (requestQueue != null) {
            requestQueue.add(request);
        } else {
            callback.onError(new Exception("Request Queue can't be null"));
        }
    }

    /**
     * Reads the app's top colour from "app_color", with a hex default. Nothing shown here writes
     * this key, so the default is used until something else saves it.
     */
    public String getUpColor(){

        // The "app_color" file is cached in a field named teamsPrefsApp, which getUpColor and
        // getDownColor share.
        if (teamsPrefsApp == null){
            teamsPrefsApp = getSharedPreferences("app_color", MODE_PRIVATE);
        }

        String color = teamsPrefsApp.getString("up_color","#8c1a34");
        return color;
    }

    /**
     * The bottom colour counterpart of getUpColor, from the same "app_color" file and with its own
     * hex default.
     */
    public String getDownColor(){

        if (teamsPrefsApp == null){
            teamsPrefsApp = getSharedPreferences("app_color", MODE_PRIVATE);
        }

        String color = teamsPrefsApp.getString("down_color","#bc122f");
        return color;
    }

    /**
     * Uses the same rules as getTeamShortName, but reads "<key>_name". A key that is only
     * whitespace around "not available" still gives "TBC".
     */
    public String getTeamName(String key) {
        if (key != null && !key.isEmpty()){

            if (key.trim().equals("not available"))
                return "TBC";
            else {
                if (!getTeamsPrefs().contains(key + "_name"))
                    return "NA";

                String teamName = getTeamsPrefs().getString(key + "_name", "NA");
                return teamName;
            }
        }
        return "";
    }

    /**
     * Builds bucket + "Teams/" + key + ".png". For example, bucket B and key "t1" give
     * "BTeams/t1.png". It reads "bucket" through getExtrasPrefs into the bucket field, which is
     * separate from the bucketUrl cache used by getTeamImageUrl.
     */
    public String getTeamLogoUrl(String key) {

        if (bucket == null){
            bucket = getExtrasPrefs().getString("bucket", new String(AppUtils.decode("1aHR0cHM6Ly9zdG9yYWdlLmdvb2dsZWFwaXMuY29tL2NyaWNrZXRpbWFnZXMv"), Charset.forName("UTF-8")).replaceAll("\\n", ""));
        }

        StringBuilder urlLink = new StringBuilder();
        urlLink.append(bucket)
                .append("Teams/")
                .append(key)
                .append(".png");

        return urlLink.toString();
    }

    /**
     * Entries are stored as "<flag>-<hex>", and the part after the first dash is returned. For
     * example, "1-#8c1a34" gives "#8c1a34". Any exception is swallowed, and colour keeps the last
     * value assigned before it. A missing entry, or a result that is null, empty or "0", gives
     * "#486680".
     */
    public String getTeamColour(String key) {
        if (key != null && !key.isEmpty()){
            if (getTeamsPrefs().contains(key + "_colour")) {
                String colour = null;
                try {
                    // stored as "<highlight flag>-<hex colour>"
                    colour = getTeamsPrefs().getString(key + "_colour", "0-#486680");

                    // The later split is applied to text that has already been split, so for a
                    // plain hex value it throws, and the catch keeps the value from the first
                    // split.
                    if (colour != null) {
                        colour = colour.split("-")[1];

                        if (!colour.split("-")[1].equals("0")) {
                            colour = colour.split("-")[1];
                        }
                    }
                } catch (Exception e){

                }

                if (colour != null && !colour.isEmpty() && !colour.equals("0")) {
                    return colour;
                } else {
                    return "#486680";
                }
            } else {
                return "#486680";
            }
        }
        return "#486680";
    }

    /**
     * Uses the same parsing and fallbacks as getTeamColour, on the "<key>_upcolor" entry that the
     * team responses save as they receive it.
     */
    public String getTeamUpColour(String key) {
        if (key != null && !key.isEmpty()){
            if (getTeamsPrefs().contains(key + "_upcolor")) {
                String colour = null;
                try {
                    colour = getTeamsPrefs().getString(key + "_upcolor", "0-#486680");

                    if (colour != null) {
                        colour = colour.split("-")[1];

                        if (!colour.split("-")[1].equals("0")) {
                            colour = colour.split("-")[1];
                        }
                    }
                } catch (Exception e){

                }

                if (colour != null && !colour.isEmpty() && !colour.equals("0"))
                    return colour;
                else
                    return "#486680";
            }
            else {
                return "#486680";
            }
        }
        return "#486680";
    }

    /**
     * Uses the same parsing and fallbacks as getTeamColour, on the "<key>_downcolor" entry.
     */
    public String getTeamDownColour(String key) {
        if (key != null && !key.isEmpty()) {
            if (getTeamsPrefs().contains(key + "_downcolor")) {
                String colour = null;
                try {
                    colour = getTeamsPrefs().getString(key + "_downcolor", "0-#486680");

                    if (colour != null) {
                        colour = colour.split("-")[1];

                        if (!colour.split("-")[1].equals("0")) {
                            colour = colour.split("-")[1];
                        }
                    }
                } catch (Exception e){

                }

                if (colour != null && !colour.isEmpty() && !colour.equals("0"))
                    return colour;
                else
                    return "#486680";
            }
            else {
                return "#486680";
            }
        }
        return "#486680";
    }

    /**
     * Has the same shape as getTeamLogoUrl but takes its base from getBucketUrl. That reads
     * "extras" through its own handle, so the two methods can use different cached bases within
     * one run.
     */
    public String getTeamImageUrl(String key) {

        StringBuilder urlLink = new StringBuilder();
        urlLink.append(getBucketUrl())
                .append("Teams/")
                .append(key)
                .append(".png");

        return urlLink.toString();
    }

    /**
     * Builds base + "Players/" + key + ".png". No check is made on key, so a null key appears as
     * the text "null" in the URL.
     */
    public String getPlayerImageUrl(String key) {

        StringBuilder urlLink = new StringBuilder();
        urlLink.append(getBucketUrl())
                .append("Players/")
                .append(key)
                .append(".png");

        return urlLink.toString();
    }

    /**
     * Venue names are stored under the bare key with no suffix, which is how VenuesResponse and
     * VenueLocalResponse write them. Returns "" for a null or empty key and "NA" when the entry is
     * missing.
     */
    public String getVenueName(String key) {
        if (key != null && !key.isEmpty()){
            SharedPreferences venuesPref = getVenuePrefs();
            if (venuesPref.contains(key)) {
                String venueName = venuesPref.getString(key, "NA");
                return venueName;
            } else {
                return "NA";
            }
        }
        return "";
    }

    /**
     * Umpire names are stored under the bare key, as the umpire responses write them. The
     * empty-key and missing-entry results are the same as for venues.
     */
    public String getUmpireName(String key) {
        if (key != null && !key.isEmpty()){
            SharedPreferences umpiresPref = getUmpirePrefs();
            if (umpiresPref.contains(key)) {
                String umpireName = umpiresPref.getString(key, "NA");
                return umpireName;
            } else {
                return "NA";
            }
        }
        return "";
    }

    /**
     * Double quotes are removed again here, on read as well as on write. That covers values saved
     * by any other path.
     */
    public String getSeriesName(String key) {
        if (null != key && !key.isEmpty()){

            if (!getSeriesPrefs().contains(key + "_name"))
                return "NA";

            String seriesName = getSeriesPrefs().getString(key + "_name", "NA");
            return seriesName.replace("\"", "");
        }
        return "";
    }

    /**
     * Unlike the other name lookups, this returns "NA" even for a null or empty key, never "".
     */
    public String getPlayerName(String key) {
        if (key != null && !key.isEmpty()){
            SharedPreferences playerPref = getPlayerPrefs();
            if (playerPref.contains(key)) {
                String playerName = playerPref.getString(key, "NA");
                return playerName;
            } else {
                return "NA";
            }
        }
        return "NA";
    }

    /**
     * key must not be null, because isEmpty is called on it directly. Only the flag before the
     * first dash of "<key>_colour" counts: "1-#486680" gives true and "0-#486680" gives false. An
     * exception inside falls through to false.
     */
    public boolean isTeamHighlighted(String key) {
        if (key.isEmpty()){
            return false;
        } else {
            if (getTeamsPrefs().contains(key + "_colour")) {
                String colour = "#486680";
                try {
                    colour = getTeamsPrefs().getString(key + "_colour", "0-#486680");

                    if (colour != null) {
                        String type = colour.split("-")[0];
                        return type.equals("1");
                    } else return false;
                } catch (Exception e){

                }
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Reads the "<key>_short" entry that SeriesResponse saves when the map gives an "sn", or that
     * SeriesNameResponse saves for a short-name fetch.
     */
    public String getSeriesShortName(String key) {
        if (key != null && !key.isEmpty()){
            if (!getSeriesPrefs().contains(key + "_short"))
                return "NA";
            String shortName = getSeriesPrefs().getString(key + "_short", "NA");
            return shortName;
        }
        return "";
    }

    /**
     * Opens "extras" once and keeps the handle. The open count, the bucket lookup and
     * saveLastAdTime all write through this handle.
     */
    public SharedPreferences getExtrasPrefs() {
        if (extrasPrefs != null) {
            return extrasPrefs;
        }
        extrasPrefs = getSharedPreferences("extras", MODE_PRIVATE);
        return extrasPrefs;
    }


    /**
     * Not cached in a field. Each call asks the context again, and Android returns the same
     * SharedPreferences object for the same file name within a process.
     */
    public SharedPreferences getHomePrefs() {
        return getSharedPreferences("home", MODE_PRIVATE);
    }

    public SharedPreferences getSpotlightPrefs() {

        // Goes through the static instance rather than this, so it needs onCreate to have set it.
        return instance.getSharedPreferences("spotlight", MODE_PRIVATE);
    }

    /**
     * The team cache lives in the file "teams2". Names, short names, colours and the map timestamp
     * all share it, each under its own key pattern.
     */
    public SharedPreferences getTeamsPrefs() {
        if (teamsPrefs == null) {
            teamsPrefs = getSharedPreferences("teams2", MODE_PRIVATE);
        }
        return teamsPrefs;
    }

    /**
     * The series cache lives in "series2". It holds "<key>_name", "<key>_short" and "<key>_tour"
     * entries plus the map timestamp.
     */
    public SharedPreferences getSeriesPrefs() {
        if (seriesPrefs == null) {
            seriesPrefs = getSharedPreferences("series2", MODE_PRIVATE);
        }
        return seriesPrefs;
    }

    /**
     * Umpire names are stored under bare keys. The map timestamp sits in the same file under
     * timestampKey.
     */
    public SharedPreferences getUmpirePrefs() {
        if (umpirePrefs == null) {
            umpirePrefs = getSharedPreferences("umpire", MODE_PRIVATE);
        }
        return umpirePrefs;
    }

    /**
     * Player names are stored under bare keys, next to the timestamp that getPlayersTimestamp
     * reads.
     */
    public SharedPreferences getPlayerPrefs() {
        if (playerPrefs == null) {
            playerPrefs = getSharedPreferences("player", MODE_PRIVATE);
        }
        return playerPrefs;
    }


    /**
     * Venue names are stored under bare keys, next to the timestamp that fetchVenuesMap reads
     * inline.
     */
    public SharedPreferences getVenuePrefs() {
        if (venuePrefs == null) {
            venuePrefs = getSharedPreferences("venue", MODE_PRIVATE);
        }
        return venuePrefs;
    }

    /**
     * Returns the stored map download time in seconds. A missing entry and a stored 0 both give
     * defaultTimestamp, so the map URL always ends in a number.
     */
    public final long getPlayersTimestamp() {

        long timestamp = 0;
        if (getPlayerPrefs().contains(timestampKey)) {
            timestamp = getPlayerPrefs().getLong(timestampKey, 0);
        }

        if (timestamp == 0){
            timestamp = defaultTimestamp;
        }

        return timestamp;
    }

    /**
     * Uses the same rule as getPlayersTimestamp, on the "teams2" store. TeamsResponse writes a new
     * value only when the map has more than one entry.
     */
    public final long getTeamsTimestamp() {
        long timestamp = 0;
        if (getTeamsPrefs().contains(timestampKey)) {
            timestamp = getTeamsPrefs().getLong(timestampKey, 0);
        }

        if (timestamp == 0){
            timestamp = defaultTimestamp;
        }
        return timestamp;
    }

    /**
     * Uses the same rule as getPlayersTimestamp, on the "series2" store.
     */
    public final long getSeriesTimestamp() {
        long timestamp = 0;
        if (getSeriesPrefs().contains(timestampKey)) {
            timestamp = getSeriesPrefs().getLong(timestampKey, 0);
        }

        if (timestamp == 0){
            timestamp = defaultTimestamp;
        }
        return timestamp;
    }

    /**
     * Reads "app_ads_pro" from "app_ads", which defaults to false. Nothing shown here writes this
     * key.
     */
    public boolean isProUser() {
        Log.i("MyApplication", "getIsProUser: "+getAdsPrefs().getBoolean("app_ads_pro", false) );
        return getAdsPrefs().getBoolean("app_ads_pro", false);
    }

    /**
     * Saves the temporary ad-removal flag under "app_ads_temp" with apply. The write reaches disk
     * in the background, but isAdsRemovedTemp sees the new value at once.
     */
    public void setAdsRemovedTemp(boolean adremove) {
        Log.i("MyApplication", "setAdsRemovedTemp: "+adremove);
        getAdsPrefs().edit().putBoolean("app_ads_temp", adremove).apply();
    }

    public boolean isAdsRemovedTemp() {
        Log.i("MyApplication", "getAdsRemovedTemp: "+getAdsPrefs().getBoolean("app_ads_temp", false) );
        return getAdsPrefs().getBoolean("app_ads_temp", false);
    }


    /**
     * Saves a caller-supplied long under "app_ads_time". getLastAdTime returns 0 until this has
     * been called once.
     */
    public void setLastAdTime(long lastAdTime) {
        Log.i("MyApplication", "setLastAdTime: "+lastAdTime);
        getAdsPrefs().edit().putLong("app_ads_time", lastAdTime).apply();
    }

    public long getLastAdTime() {
        Log.i("MyApplication", "getLastAdTime: "+getAdsPrefs().getLong("app_ads_time", 0));
        return getAdsPrefs().getLong("app_ads_time", 0);
    }

    public final SharedPreferences getAdsPrefs() {
        if (adsPrefs == null) {
            adsPrefs = getSharedPreferences("app_ads", MODE_PRIVATE);
        }
        return adsPrefs;
    }

    /**
     * Returns the wait time that initRemoteConfig copied into "blast_ads". It is 0 until a fetch
     * has succeeded once, even though the file is read through the static instance.
     */
    public Integer getAdsWaitTime() {

        SharedPreferences prefs = instance.getSharedPreferences("blast_ads", MODE_PRIVATE);
        return prefs.getInt("ads_wait_time", 0);
    }

    /**
     * Builds an HS256 token whose only claim is an expiry. Keys.hmacShaKeyFor rejects keys shorter
     * than 256 bits, so the decoded key must be at least 32 bytes. getBytes uses the platform's
     * default charset.
     */
    public String createJwt() {
        jwtKey = new String(AppUtils.decode("2dGhpc2tleTExdGhpc2tleTExdGhpc2tleTExdGhpc2tleTExdGhpc2tleTEx"), Charset.forName("UTF-8")).replaceAll("\\n", "");
        //The JWT signature algorithm we will be using to sign the token
        SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;

        long nowMillis = System.currentTimeMillis();

        Key signingKey = Keys.hmacShaKeyFor(jwtKey.getBytes());

        JwtBuilder builder = Jwts.builder()
                .signWith(signingKey, signatureAlgorithm);

        // The expiry is 100000 ms after now, which is 100 seconds. Each request gets a new token
        // when its headers are built.
        long expMillis = nowMillis + 100000;
        Date exp = new Date(expMillis);
        builder.setExpiration(exp);

        //Builds the JWT and serializes it to a compact, URL-safe string
        return builder.compact();
    }

    /**
     * A GET request for a JSON array, the only change being that it sends a new JWT on each header
     * request. The other four request classes below are the same apart from their names.
     */
    public class PlayersRequest extends JsonArrayRequest {

        public PlayersRequest(String url,
                              Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            // Called by Volley when the request runs, so the token's 100-second life starts at
            // send time, not when the request is queued.
            String token = createJwt();
            Log.i("MyApplication", "getHeaders");
            params.put("authorization", token);
            return params;
        }
    }

    /**
     * Used only by fetchTeamsMap. It sends the same headers as PlayersRequest.
     */
    public class TeamsRequest extends JsonArrayRequest {

        public TeamsRequest(String url,
                            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            String token = createJwt();
            Log.i("MyApplication", "getHeaders");
            params.put("authorization", token);
            return params;
        }
    }

    /**
     * Used only by fetchVenuesMap. It sends the same headers as PlayersRequest.
     */
    public class VenuesRequest extends JsonArrayRequest {

        public VenuesRequest(String url,
                             Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            String token = createJwt();
            Log.i("MyApplication", "getHeaders");
            params.put("authorization", token);
            return params;
        }
    }

    /**
     * Used only by fetchUmpiresMap. It sends the same headers as PlayersRequest.
     */
    public class UmpiresRequest extends JsonArrayRequest {

        public UmpiresRequest(String url,
                              Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            String token = createJwt();
            Log.i("MyApplication", "getHeaders");
            params.put("authorization", token);
            return params;
        }
    }

    /**
     * Used only by fetchSeriesMap. It sends the same headers as PlayersRequest.
     */
    public class SeriesRequest extends JsonArrayRequest {

        public SeriesRequest(String url,
                             Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String,String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            String token = createJwt();
            Log.i("MyApplication", "getHeaders");
            params.put("authorization", token);
            return params;
        }
    }

    /**
     * Uses the default fetch settings, with defaults taken from the remote_config_ads XML. Only on
     * a successful fetchAndActivate is "ads_wait_time" copied into "blast_ads". After a failure,
     * getAdsWaitTime keeps the earlier stored value.
     */
    public void initRemoteConfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_ads);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()){
                    String waitTimeValue = firebaseRemoteConfig.getString("ads_wait_time");
                    // An empty string becomes 0. Any other value must parse as a decimal integer,
                    // so "30" is stored as 30.
                    Integer waitTime = waitTimeValue.equals("") ?
                            0 :
                            Integer.valueOf(waitTimeValue);

                    MyApplication.instance.getSharedPreferences("blast_ads", MODE_PRIVATE)
                            .edit().putInt("ads_wait_time", waitTime).apply();
                }
            }
        });
    }


    /**
     * Per-key player failure. The error goes straight to the callback, and the key stays in keys,
     * so that set never empties along this path.
     */
    public class PlayerErrorListener implements Response.ErrorListener {

        public final ResultCallback callback;

        public PlayerErrorListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("playerMap", "Error " + error.getMessage());
            callback.onError(error);
        }
    }

    /**
     * Whole-map player failure. It starts one per-key request for every key still in the set, and
     * they all share the same set and callback.
     */
    public class PlayersErrorListener implements Response.ErrorListener {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public PlayersErrorListener(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("playersMap", "Error " + error.getMessage());
            for (String key : keys) {
                fetchPlayerLocal(requestQueue, keys, key, callback);
            }
        }
    }

    /**
     * Per-key venue failure. It passes the error on at once and leaves the key in the set.
     */
    public class VenueLocalErrorListener implements Response.ErrorListener {

        public final ResultCallback callback;

        public VenueLocalErrorListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("venuesMap2", "Error " + error.getMessage());
            callback.onError(error);
        }
    }

    /**
     * Whole-map venue failure. It falls back to a per-key venue fetch for every key still in the
     * set.
     */
    public class VenuesErrorListener implements Response.ErrorListener {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public VenuesErrorListener(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("venuesMap", "Error " + error.getMessage());
            for (String key : keys) {
                fetchVenueLocal(requestQueue, keys, key, callback);
            }
        }
    }

    /**
     * Per-key umpire failure. It passes the error on at once and leaves the key in the set.
     */
    public class UmpireErrorListener implements Response.ErrorListener {

        public final ResultCallback callback;

        public UmpireErrorListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("umpireMap2", "Error " + error.getMessage());
            callback.onError(error);
        }
    }

    /**
     * Whole-map umpire failure. It falls back to a per-key umpire fetch for every key still in the
     * set.
     */
    public class UmpiresErrorListener implements Response.ErrorListener {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public UmpiresErrorListener(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("umpiresMap", "Error " + error.getMessage());
            for (String key : keys) {
                fetchUmpireLocal(requestQueue, keys, key, callback);
            }
        }
    }



    /**
     * Unlike the other per-key error listeners, this one counts a failure as a finished key. It
     * calls onError only when the failed key was the last one left. For example, with keys {a, b},
     * if a fails and then b succeeds, the caller gets onSuccess.
     */
    public class SeriesLocalErrorListener implements Response.ErrorListener {

        public final HashSet<String> keys;
        public final String id;
        public final ResultCallback callback;

        public SeriesLocalErrorListener(HashSet<String> keys, String id, ResultCallback callback) {
            this.keys = keys;
            this.id = id;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("seriesMap2", "Error " + error.getMessage());
            keys.remove(id);
            Log.e("seriesDataToload2", "" + keys);

            if (keys.isEmpty()) {
                callback.onError(error);
            }
        }
    }

    /**
     * Whole-map series failure. It passes the short-name flag on, so each per-key fetch asks for
     * the same file type the caller wanted.
     */
    public class SeriesErrorListener implements Response.ErrorListener {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;
        public final boolean shortName;

        public SeriesErrorListener(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback, boolean shortName) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
            this.shortName = shortName;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("CheckSeries1", "Error " + error.getMessage());
            for (String key : keys) {
                fetchSeriesLocal(requestQueue, keys, key, callback, shortName);
            }
        }
    }

    /**
     * Whole-map team failure. Each key goes to fetchTeamLocal, which skips null or empty keys
     * without calling back.
     */
    public class TeamsErrorListener implements Response.ErrorListener {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public TeamsErrorListener(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            for (String key : keys) {
                fetchTeamLocal(requestQueue, keys, key, callback);
            }
        }
    }

/*
        * JSON RESPONSE LISTENERS
         */


    public class SeriesResponse implements Response.Listener<JSONArray> {

        /**
         * These fields are shared with the request that created this listener. keys is the same
         * set the caller passed in, and it is changed in place.
         */
        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;
        public final boolean shortName;

        public SeriesResponse(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback, boolean shortName) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
            this.shortName = shortName;
        }

        @Override
        public void onResponse(JSONArray response) {
            if (response != null) {
                Log.e("map response ", "series " + response.length());
                SharedPreferences.Editor prefs = getSeriesPrefs().edit();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        String key = jsonObject.getString("f_key").replace("\"", "");
                        String name = jsonObject.getString("n").replace("\"", "");
                        // This local variable hides the shortName field. Here it is the map's "sn"
                        // value, while the field, the caller's flag, is what the per-key fetches
                        // below receive.
                        String shortName = "";
                        if (jsonObject.has("sn") && jsonObject.get("sn")!=null) {
                            shortName = jsonObject.getString("sn").replace("\"", "");
                        }

                        String tour = String.valueOf(jsonObject.getInt("tour"));

                        // Empty values and the text "null" in any letter case are not saved, so an
                        // older good value is kept.
                        if (!name.isEmpty() && !name.equalsIgnoreCase("null")){
                            prefs.putString(key + "_name", name);
                        }
                        if (!shortName.isEmpty() && !shortName.equalsIgnoreCase("null")){
                            prefs.putString(key + "_short", shortName);
                        }
                        if (!tour.isEmpty()) {
                            prefs.putString(key + "_tour", tour);
                        }

                        keys.remove(key);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new timestamp, in seconds, is saved only when the map has more than one entry.
                // An empty or single-entry reply leaves the old time, so the next fetch asks from
                // the same point.
                if (response.length() > 1) {
                    prefs.putLong(timestampKey, System.currentTimeMillis() / 1000);
                }

                // commit writes to disk on this thread before any follow-up requests are queued.
                prefs.commit();

                // Keys the map did not cover are fetched one each. onSuccess receives the set,
                // which is empty by then.
                if (!keys.isEmpty()) {
                    for (String key: keys) {
                        fetchSeriesLocal(requestQueue, keys, key, callback, shortName);
                    }
                } else {
                    callback.onSuccess(keys);
                }
            }
        }
    }

    /**
     * Handles one series from a plain-string body. The body is skipped if it contains "null"
     * anywhere, including inside a real name. The key is removed from the set either way.
     */
    public class SeriesNameResponse implements Response.Listener<String> {

        public final String seriesName;
        public final boolean shortName;
        public final HashSet<String> keys;
        public final ResultCallback callback;

        public SeriesNameResponse(String seriesName, boolean shortName, HashSet<String> keys, ResultCallback callback) {
            this.seriesName = seriesName;
            this.shortName = shortName;
            this.keys = keys;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            Log.e("map data response ", "series " + seriesName + " : " + response);

            // Quote marks are removed, so a JSON string body such as "\"Cup\"" is saved as Cup.
            if (response != null && !response.contains("null")) {
                SharedPreferences.Editor prefs = getSeriesPrefs().edit();
                if (shortName) {
                    prefs.putString(seriesName + "_short", response.replace("\"", ""));
                } else {
                    prefs.putString(seriesName + "_name", response.replace("\"", ""));
                }

                prefs.commit();
            }

            keys.remove(seriesName);
            Log.e("seriesDataToload2", "" + keys);

            // Only the response that empties the shared set reports success, so the caller hears
            // once, after every per-key request has finished.
            if (keys.isEmpty()) {
                callback.onSuccess(keys);
            }
        }
    }


    public class TeamsResponse implements Response.Listener<JSONArray> {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public TeamsResponse(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONArray response) {
            Log.e("map response ", "teams " + response.length());
            SharedPreferences.Editor prefs = getTeamsPrefs().edit();

            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) response.get(i);
                    if (jsonObject.has("n")) {
                        String key = jsonObject.getString("f_key").replace("\"", "");
                        String name = jsonObject.getString("n").replace("\"", "");
                        String shortName = jsonObject.getString("sn").replace("\"", "");
                        String color = jsonObject.getString("cc").replace("\"", "");
                        String upColor = jsonObject.getString("uc").replace("\"", "");
                        String downColor = jsonObject.getString("dc").replace("\"", "");

                        if (!name.isEmpty() && !name.equalsIgnoreCase("null")){
                            prefs.putString(key + "_name", name);
                        }
                        if (!shortName.isEmpty() && !shortName.equalsIgnoreCase("null")){
                            prefs.putString(key + "_short", shortName);
                        }
                        // The colours are saved as they arrive, in the "<flag>-<hex>" form that
                        // getTeamColour and isTeamHighlighted split on the dash.
                        prefs.putString(key + "_colour", color);
                        prefs.putString(key + "_upcolor", upColor);
                        prefs.putString(key + "_downcolor", downColor);

                        keys.remove(key);

                    }
                } catch (JSONException e) {
                    Log.e("CheckTeams1Jsonerror", "" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // As with the other maps, the time in seconds is updated only for a reply with more
            // than one entry.
            if (response.length() > 1){
                prefs.putLong(timestampKey, System.currentTimeMillis() / 1000);
            }

            prefs.commit();

            // Remaining keys go to fetchTeamLocal one by one. Each TeamLocalResponse removes its
            // key, and the one that empties the set calls onSuccess.
            if (!keys.isEmpty()) {
                for (String key: keys) {
                    fetchTeamLocal(requestQueue, keys, key, callback);
                }
            } else {
                callback.onSuccess(keys);
            }
        }
    }

    public class TeamLocalResponse implements Response.Listener<JSONObject> {

        public final String id;
        public final HashSet<String> keys;
        public final ResultCallback callback;

        public TeamLocalResponse(String id, HashSet<String> keys, ResultCallback callback) {
            this.id = id;
            this.keys = keys;
            this.callback = callback;

        }

        @Override
        public void onResponse(JSONObject response) {
            Log.e("map data response ", "teams " + id);
            if (response != null) {
                try {

                    SharedPreferences.Editor prefs = getTeamsPrefs().edit();

                    String name = response.has("n") ? response.getString("n").replace("\"", "") : "NA";
                    String shortName = response.has("sn") ? response.getString("sn").replace("\"", "") : "NA";
                    String color = response.has("cc") ? response.getString("cc").replace("\"", "") : "0-#486680";
                    String upColor = response.has("uc") ? response.getString("uc").replace("\"", "") : "0-#486680";
                    String downColor = response.has("dc") ? response.getString("dc").replace("\"", "") : "0-#486680";

                    prefs.putString(id + "_name", name);
                    prefs.putString(id + "_short", shortName);
                    prefs.putString(id + "_colour", color);
                    prefs.putString(id + "_upcolor", upColor);
                    prefs.putString(id + "_downcolor", downColor);

                    // If any step throws, the catch skips the commit, and the entries put so far
                    // are not saved.
                    prefs.commit();
                }catch (Exception e){
                    Log.e("teamsException",""+e.getMessage());
                    e.printStackTrace();
                }
            }

            // The key is removed even when the body was null or could not be saved, so the set can
            // still empty and report success.
            keys.remove(id);

            if (keys.isEmpty()) {
                callback.onSuccess(keys);
            }
        }
    }

    /**
     * Per-key team failure. It reports at once and keeps the key, so one failed team makes its set
     * unable to empty.
     */
    public class TeamLocalErrorListener implements Response.ErrorListener {

        public final String id;
        public final ResultCallback callback;

        public TeamLocalErrorListener(String id, ResultCallback callback) {
            this.id = id;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("teamsMap2", "Error " + id + "  " + error.getMessage());

            callback.onError(error);
        }
    }

    /**
     * Handles one venue from a plain-string body, saved under the bare id. A body containing
     * "null" is not saved, but the key is still removed.
     */
    public class VenueLocalResponse implements Response.Listener<String> {

        public final String id;
        public final HashSet<String> keys;
        public final ResultCallback callback;

        public VenueLocalResponse(String id, HashSet<String> keys, ResultCallback callback) {
            this.id = id;
            this.keys = keys;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            Log.e("map data response ", "venue " + id);
            if (response != null && !response.contains("null")) {
                SharedPreferences.Editor prefs = getVenuePrefs().edit();
                prefs.putString(id, response.replace("\"", ""));
                prefs.commit();
            }

            keys.remove(id);

            if (keys.isEmpty()) {
                callback.onSuccess(keys);
            }
        }
    }


    /**
     * Each entry needs "f_key" and "n", and an entry missing either is skipped with its key kept.
     * Names are saved under the bare key, matching what getVenueName reads.
     */
    public class VenuesResponse implements Response.Listener<JSONArray> {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public VenuesResponse(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONArray response) {
            if (response != null) {
                Log.e("map response ", "venues " + response.length());
                SharedPreferences.Editor prefs = getVenuePrefs().edit();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        String key = jsonObject.getString("f_key").replace("\"", "");
                        String name = jsonObject.getString("n").replace("\"", "");

                        if (!name.isEmpty() && !name.equalsIgnoreCase("null")){
                            prefs.putString(key, name);
                        }
                        keys.remove(key);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A new timestamp is saved only when there is more than one entry, using the same
                // rule as the other maps.
                if (response.length() > 1){
                    prefs.putLong(timestampKey, System.currentTimeMillis() / 1000);
                }
                prefs.commit();

                if (!keys.isEmpty()) {
                    for (String key: keys) {
                        fetchVenueLocal(requestQueue, keys, key, callback);
                    }
                } else {
                    callback.onSuccess(keys);
                }

            }
        }
    }

    /**
     * Handles one umpire from a plain-string body, saved under the bare id. It is skipped when the
     * body contains "null", and the key is removed regardless.
     */
    public class UmpireLocalResponse implements Response.Listener<String> {

        public final String id;
        public final HashSet<String> keys;
        public final ResultCallback callback;

        public UmpireLocalResponse(String id, HashSet<String> keys, ResultCallback callback) {
            this.id = id;
            this.keys = keys;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {

            Log.e("map data response ", "umpire " + id);
            if (response != null && !response.contains("null")) {
                SharedPreferences.Editor prefs = getUmpirePrefs().edit();
                prefs.putString(id, response.replace("\"", ""));
                prefs.commit();

            }

            keys.remove(id);

            if (keys.isEmpty()) {
                callback.onSuccess(keys);
            }
        }
    }

    /**
     * Works the same way as VenuesResponse, but for the umpire store. Each entry needs "f_key" and
     * "n", and a key that is skipped is left for a per-key fetch.
     */
    public class UmpiresResponse implements Response.Listener<JSONArray> {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public UmpiresResponse(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONArray response) {
            if (response != null) {
                Log.e("map response ", "umpires " + response.length());
                SharedPreferences.Editor prefs = getUmpirePrefs().edit();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        String key = jsonObject.getString("f_key").replace("\"", "");
                        String name = jsonObject.getString("n").replace("\"", "");

                        if (!name.isEmpty() && !name.equalsIgnoreCase("null")){
                            prefs.putString(key, name);
                        }
                        keys.remove(key);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.length() > 1){
                    prefs.putLong(timestampKey, System.currentTimeMillis() / 1000);
                }
                // apply is used here instead of commit. The disk write happens in the background,
                // but the values are already in memory before the per-key fetches below start.
                prefs.apply();

                if (!keys.isEmpty()) {
                    for (String key: keys) {
                        fetchUmpireLocal(requestQueue, keys, key, callback);
                    }
                } else {
                    callback.onSuccess(keys);
                }

            }
        }
    }

    /**
     * Handles one player from a plain-string body, saved under the bare id with quotes removed. A
     * body containing "null" is not saved, but the key is still removed.
     */
    public class PlayerLocalResponse implements Response.Listener<String> {

        public final String id;
        public final HashSet<String> keys;
        public final ResultCallback callback;

        public PlayerLocalResponse(String id, HashSet<String> keys, ResultCallback callback) {
            this.id = id;
            this.keys = keys;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {

            Log.e("map data response ", "player " + id);
            if (response != null && !response.contains("null")) {
                SharedPreferences.Editor prefs = getPlayerPrefs().edit();
                prefs.putString(id, response.replace("\"", ""));
                prefs.commit();
            }

            keys.remove(id);

            if (keys.isEmpty()) {
                callback.onSuccess(keys);
            }
        }
    }

    /**
     * Saves each entry's "n" under its "f_key" and removes that key from the shared set. Any keys
     * left afterwards are fetched singly through fetchPlayerLocal.
     */
    public class PlayersResponse implements Response.Listener<JSONArray> {

        public final HashSet<String> keys;
        public final RequestQueue requestQueue;
        public final ResultCallback callback;

        public PlayersResponse(HashSet<String> keys, RequestQueue requestQueue, ResultCallback callback) {
            this.keys = keys;
            this.requestQueue = requestQueue;
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONArray response) {
            if (response != null) {
                Log.e("map response ", "players " + response.length());
                SharedPreferences.Editor prefs = getPlayerPrefs().edit();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        String key = jsonObject.getString("f_key").replace("\"", "");
                        String name = jsonObject.getString("n").replace("\"", "");

                        if (!name.isEmpty() && !name.equalsIgnoreCase("null")){
                            prefs.putString(key, name);
                        }
                        keys.remove(key);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                // A new time in seconds is saved only for a reply with more than one entry, so
                // getPlayersTimestamp keeps the old value after an empty or single-entry reply.
                if (response.length() > 1){
                    prefs.putLong(timestampKey, System.currentTimeMillis() / 1000);
                }
                prefs.commit();

                // Every key still in the set gets its own request here, and each of them may call
                // the same callback.
                if (!keys.isEmpty()) {
                    for (String key: keys) {
                        fetchPlayerLocal(requestQueue, keys, key, callback);
                    }
                } else {
                    callback.onSuccess(keys);
                }
            }
        }
    }



}
