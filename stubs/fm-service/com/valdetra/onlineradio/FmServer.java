/*
 * Stand-in for the radio service's and the weather service's HTTPS servers, written from the
 * app's callers (OnlineFmManager, WeatherManager, the event beans); used by the tests and by
 * Launch. Listens on port 443 of the address that the hosts file gives the server names
 * (127.0.0.1) with the key store fm-service.p12, and computes every answer from the request, the
 * data file fm-service.json and its state in memory.
 */
package com.valdetra.onlineradio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FmServer {

    private static final String DIR = "stubs/fm-service/";
    private static final String ICON = "https://api.weather-service.example/img/x.png";
    /** The one image served for every logo, flag and weather icon: 16x16, one colour. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIA"
            + "AACQkWg2AAAAFklEQVR42mMw7jhDEmIY1TCqYfhqAABFGocQuNrF0gAAAABJRU5ErkJggg==");

    private static final JSONObject DATA = read();
    /**
     * Robolectric loads this class once in each of its sandboxes, so the server and the state
     * live in one map of JDK types kept in the system properties, shared by every copy.
     */
    private static final Map<String, Object> STATE = state();
    private static final Map<String, Integer> PLAYS = get("plays");
    private static final Map<String, Integer> REPORTS = get("reports");
    private static final Map<String, Set<String>> FAVS = get("favs");

    private static JSONObject read() {
        try {
            return JSON.parseObject(Files.readAllBytes(Paths.get(DIR + "fm-service.json")), JSONObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        Properties p = System.getProperties();
        synchronized (p) {
            if (!p.containsKey("fm-service.state")) {
                Map<String, Object> s = new HashMap<>();
                s.put("plays", new HashMap<String, Integer>());
                s.put("reports", new HashMap<String, Integer>());
                s.put("favs", new HashMap<String, Set<String>>());
                p.put("fm-service.state", s);
                reset(s);
            }
            return (Map<String, Object>) p.get("fm-service.state");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String key) {
        return (T) STATE.get(key);
    }

    /** Starts the server unless it runs already (a copy in another sandbox counts too). */
    public static void start() {
        synchronized (STATE) {
            if (STATE.get("server") != null) {
                return;
            }
            try {
                STATE.put("server", create());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static HttpsServer create() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "fm-service.p12")) {
            ks.load(in, "fmservice".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "fmservice".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.fm-service.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", FmServer::handle);
        server.start();
        return server;
    }

    public static void stop() {
        synchronized (STATE) {
            HttpsServer server = (HttpsServer) STATE.remove("server");
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** Play counts back to the data file's, no favourites, no reports. */
    public static void reset() {
        synchronized (STATE) {
            reset(STATE);
        }
    }

    @SuppressWarnings("unchecked")
    private static void reset(Map<String, Object> s) {
        Map<String, Integer> plays = (Map<String, Integer>) s.get("plays");
        plays.clear();
        for (JSONObject st : DATA.getJSONArray("stations").toJavaList(JSONObject.class)) {
            plays.put(st.getString("id"), st.getInteger("playcount"));
        }
        ((Map<String, Integer>) s.get("reports")).clear();
        ((Map<String, Set<String>>) s.get("favs")).clear();
    }

    public static int playCount(String fmid) {
        synchronized (STATE) {
            return PLAYS.get(fmid);
        }
    }

    public static int reports(String fmid) {
        synchronized (STATE) {
            return REPORTS.getOrDefault(fmid, 0);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        if ("GET".equals(ex.getRequestMethod())) {
            out = path.startsWith("/img/") ? PNG : "fm-service stream".getBytes();
        } else {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            JSONObject answer;
            synchronized (STATE) {
                answer = answer(path, form);
            }
            out = JSON.toJSONBytes(answer);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject answer(String path, Map<String, String> form) {
        String imei = form.get("imei");
        if (path.equals("/api/yfweather/getWeekData")) {
            JSONObject city = nearest(form);
            if (city == null) {
                return reply(0, "lat and lon must be numbers", null);
            }
            JSONObject location = new JSONObject();
            location.put("name", city.getString("name"));
            location.put("country", city.getString("country"));
            location.put("localtime_epoch", String.valueOf(System.currentTimeMillis()));
            JSONObject week = city.getJSONObject("week");
            JSONObject forecast = new JSONObject(true);
            for (int i = 0; i < 7; i++) {
                JSONObject day = new JSONObject(true);
                day.put("date", LocalDate.now().plusDays(i).toString());
                for (String key : week.keySet()) {
                    day.put(key, week.getJSONArray(key).getString(i));
                }
                day.put("weather_descriptions", JSON.toJSONString(new String[]{day.getString("weather_descriptions")}));
                day.put("weather_icons", JSON.toJSONString(new String[]{ICON}));
                forecast.put(day.getString("date"), day);
            }
            JSONObject data = new JSONObject();
            data.put("location", location);
            data.put("forecast", forecast.toJSONString());
            return reply(1, "ok", data);
        }
        if (imei == null || imei.isEmpty()) {
            return reply(0, "imei is missing", null);
        }
        if (path.endsWith("/usercheck")) {
            return reply(0, "this device is not activated", null);
        }
        Set<String> favs = FAVS.computeIfAbsent(imei, k -> new LinkedHashSet<>());
        if (path.equals("/api/yffm/category")) {
            JSONArray list = new JSONArray();
            JSONObject top = DATA.getJSONObject("top").clone();
            top.put("topPlaycount", String.valueOf(PLAYS.values().stream().mapToInt(Integer::intValue).sum()));
            list.add(top);
            list.addAll(DATA.getJSONArray("countries"));
            return reply(1, "ok", list);
        }
        if (path.equals("/api/yffm/getList")) {
            String cid = form.getOrDefault("cid", "");
            String query = form.getOrDefault("query", "").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject st : DATA.getJSONArray("stations").toJavaList(JSONObject.class)) {
                if ((cid.isEmpty() || cid.equals(st.getString("cid"))) && st.getString("name").toLowerCase().contains(query)) {
                    found.add(station(st));
                }
            }
            if ("1".equals(form.get("istop"))) {
                found.sort((a, b) -> b.getInteger("playcount") - a.getInteger("playcount"));
            }
            String size = form.get("size");
            int n = size == null || size.isEmpty() ? 20 : Integer.parseInt(size);
            int page = Integer.parseInt(form.get("page"));
            int last = (found.size() + n - 1) / n;
            if (page > last) {
                return reply(0, "no more stations", null);
            }
            JSONArray list = new JSONArray();
            for (JSONObject st : found.subList((page - 1) * n, Math.min(page * n, found.size()))) {
                st.put("isfavorite", String.valueOf(favs.contains(st.getString("id"))));
                list.add(st);
            }
            JSONObject data = new JSONObject();
            data.put("current_page", String.valueOf(page));
            data.put("last_page", String.valueOf(last));
            data.put("data", list);
            return reply(1, "ok", data);
        }
        if (path.equals("/api/yffm/favoritelist")) {
            JSONArray list = new JSONArray();
            for (String id : favs) {
                list.add(station(find(id)));
            }
            return reply(1, "ok", list);
        }
        if (path.equals("/api/yflocalfm/getList")) {
            JSONObject city = nearest(form);
            if (city == null) {
                return reply(0, "lat and lon must be numbers", null);
            }
            JSONArray list = new JSONArray();
            for (JSONObject fm : city.getJSONArray("fm").toJavaList(JSONObject.class)) {
                list.add(fm.clone().fluentPut("city", city.getString("name")));
            }
            JSONObject data = new JSONObject();
            data.put("data", list);
            return reply(1, "ok", data);
        }
        String fmid = form.get("fmid");
        if (find(fmid) == null) {
            return reply(0, "no such station", null);
        }
        if (path.equals("/api/yffm/favorite")) {
            if (!favs.remove(fmid)) {
                favs.add(fmid);
            }
            return reply(1, favs.contains(fmid) ? "added to favourites" : "removed from favourites", null);
        }
        if (path.equals("/api/yffm/play")) {
            PLAYS.put(fmid, PLAYS.get(fmid) + 1);
            return reply(1, "ok", null);
        }
        if (path.equals("/api/yffm/feedback")) {
            REPORTS.put(fmid, REPORTS.getOrDefault(fmid, 0) + 1);
            return reply(1, "report received", null);
        }
        return reply(0, "unknown path " + path, null);
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject find(String fmid) {
        for (JSONObject st : DATA.getJSONArray("stations").toJavaList(JSONObject.class)) {
            if (st.getString("id").equals(fmid)) {
                return st;
            }
        }
        return null;
    }

    /** A station as the beans read it: current play count, country name, no country id. */
    private static JSONObject station(JSONObject st) {
        JSONObject o = st.clone();
        String cid = (String) o.remove("cid");
        for (JSONObject c : DATA.getJSONArray("countries").toJavaList(JSONObject.class)) {
            if (c.getString("id").equals(cid)) {
                o.put("country", c.getString("name"));
            }
        }
        o.put("playcount", String.valueOf(PLAYS.get(o.getString("id"))));
        return o;
    }

    private static JSONObject nearest(Map<String, String> form) {
        double lat, lon;
        try {
            lat = Double.parseDouble(form.get("lat"));
            lon = Double.parseDouble(form.get("lon"));
        } catch (RuntimeException e) {
            return null;
        }
        JSONObject best = null;
        double min = Double.MAX_VALUE;
        for (JSONObject c : DATA.getJSONArray("cities").toJavaList(JSONObject.class)) {
            double d = Math.hypot(c.getDoubleValue("lat") - lat, c.getDoubleValue("lon") - lon);
            if (d < min) {
                min = d;
                best = c;
            }
        }
        return best;
    }
}
