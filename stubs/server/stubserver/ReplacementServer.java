// The replacement for the vendor's servers (appstore/gamebox/game/api.host/gamehelp .example), answering from data.json beside it; see README.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;

public final class ReplacementServer {
    private static final String DATA_FILE = "stubs/server/stubserver/data.json";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NUMBER_PATH = Pattern.compile("/item/(ngchannel|news)/(\\d+)");
    private static final Pattern GAME_PAGE = Pattern.compile("/gameMaster/index/game_id/(\\d+)/type/2");

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "replacement-server");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;

    private ReplacementServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static ReplacementServer start() throws IOException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        ReplacementServer s = new ReplacementServer(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public JsonObject state() {
        return data;
    }

    // ---- transport ----

    private static final class Request {
        String method, host, path, head;
        boolean gzip;
        final Map<String, String> params = new HashMap<>();

        String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        long number(String name, long def) {
            String v = params.get(name);
            if (v == null) return def;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Reply(400, TEXT, ("bad " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** A response; thrown to answer early (bad request, not found). */
    private static final class Reply extends RuntimeException {
        final int status;
        final String type;
        final byte[] body;
        boolean compressible;
        String fileName;

        Reply(int status, String type, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(JsonElement e) {
        Reply r = new Reply(200, JSON, GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        r.compressible = true;
        return r;
    }

    private static Reply text(String s) {
        Reply r = new Reply(200, TEXT, s.getBytes(StandardCharsets.UTF_8));
        r.compressible = true;
        return r;
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, HTML, page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request q = new Request();
            q.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = uri.getHost() == null ? "" : uri.getHost();
            q.host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            q.path = uri.getPath() == null ? "/" : uri.getPath();
            q.head = ex.getRequestHeaders().getFirst("HEAD");
            String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
            q.gzip = enc != null && enc.toLowerCase(Locale.ROOT).contains("gzip");
            parseForm(uri.getRawQuery(), q.params);
            if ("POST".equals(q.method)) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q.params);
            }
            Reply r;
            try {
                synchronized (this) {
                    r = route(q);
                }
            } catch (Reply early) {
                r = early;
            } catch (RuntimeException e) {
                r = new Reply(500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            send(ex, q, r);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, Request q, Reply r) throws IOException {
        byte[] body = r.body;
        if (r.compressible && q.gzip) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                gz.write(body);
            }
            body = bytes.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        // one request a connection: a kept-alive connection that the server drops would fail the next request
        ex.getResponseHeaders().set("Connection", "close");
        if (r.fileName != null) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + r.fileName + "\"");
        }
        if ("HEAD".equals(q.method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(r.status, -1);
            return;
        }
        ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---- routing ----

    private Reply route(Request q) {
        boolean read = "GET".equals(q.method) || "HEAD".equals(q.method);
        if (read) {
            Reply file = servedFile("http://" + q.host + q.path);
            if (file != null) return file;
        }
        switch (q.host) {
            case "appstore.example":
                return read ? store(q) : notFound();
            case "gamebox.example":
                return "POST".equals(q.method) ? gamebox(q) : notFound();
            case "api.host.example":
                if (q.path.startsWith("/gameMaster/question/") || q.path.equals("/gameMaster/server/list")) return community(q);
                return read ? articlePages(q) : notFound();
            case "game.example":
                return !read ? notFound() : q.path.startsWith("/gameMaster/detail/") ? articlePages(q) : gamePage(q);
            case "gamehelp.example":
                return read ? helpPage(q) : notFound();
            default:
                return notFound();
        }
    }

    /** Files the data names by URL: the hosts file, archive downloads, images. */
    private Reply servedFile(String url) {
        JsonObject hosts = data.getAsJsonObject("hosts");
        if (url.equals(str(hosts, "Url"))) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement line : hosts.getAsJsonArray("lines")) sb.append(line.getAsString()).append('\n');
            Reply r = new Reply(200, TEXT, sb.toString().getBytes(StandardCharsets.UTF_8));
            r.fileName = url.substring(url.lastIndexOf('/') + 1);
            return r;
        }
        for (JsonObject game : games()) {
            for (JsonObject archive : objects(game.getAsJsonArray("archives"))) {
                for (JsonElement u : archive.getAsJsonArray("DOWNLOAD_URLS")) {
                    if (url.equals(u.getAsString())) {
                        Reply r = new Reply(200, "application/octet-stream", dar(str(game, "PackageName"), archive));
                        r.fileName = url.substring(url.lastIndexOf('/') + 1);
                        return r;
                    }
                }
            }
        }
        if (url.endsWith(".png") && mentions(data, url)) {
            return new Reply(200, "image/png", png(url.hashCode() & 0xffffff));
        }
        // a game's screenshots <prefix>/0 .. <prefix>/<n>, named by its "Screenshots" <prefix>/<n>
        for (JsonObject game : games()) {
            String shots = str(game, "Screenshots");
            int slash = shots.lastIndexOf('/');
            if (slash > 0 && url.startsWith(shots.substring(0, slash + 1)) && url.substring(slash + 1).matches("\\d+")
                    && Integer.parseInt(url.substring(slash + 1)) <= Integer.parseInt(shots.substring(slash + 1))) {
                return new Reply(200, "image/png", png(url.hashCode() & 0xffffff));
            }
        }
        return null;
    }

    // ---- appstore.example (GET) ----

    private Reply store(Request q) {
        String p = q.path;
        Matcher m = NUMBER_PATH.matcher(p);
        if (p.equals("/my/installedApps")) return installedApps(q);
        if (p.equals("/dir/news")) return news(q);
        if (p.equals("/item/ngchannel/addscore")) return addScore(q);
        if (p.equals("/giftbag/sale")) return gifts(q);
        if (p.equals("/my/ngAccounts")) return accounts(q);
        if (p.equals("/grab/gift")) return grabGift(q);
        if (p.startsWith("/dir/archvies/")) return archives(q, p.substring("/dir/archvies/".length()));
        if (m.matches()) {
            long id = Long.parseLong(m.group(2));
            return m.group(1).equals("ngchannel") ? channelDetail(id) : newsDetail(id);
        }
        return notFound();
    }

    // S1: DGame rows for the known packages among p = {"pkg":"label",...}
    private Reply installedApps(Request q) {
        JsonArray out = new JsonArray();
        JsonObject asked;
        try {
            asked = JsonParser.parseString(q.param("p", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Reply(400, TEXT, "bad p".getBytes(StandardCharsets.UTF_8));
        }
        for (String pkg : asked.keySet()) {
            JsonObject g = game(pkg);
            if (g == null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("ID", str(g, "gameId"));
            d.addProperty("PKG_NAME", pkg);
            d.addProperty("DATA_TYPE", g.get("GameType").getAsInt() == 1 ? "Netgame" : "Single");
            JsonObject ch = g.getAsJsonObject("channel");
            d.addProperty("CHANNEL_ID", ch == null ? 0 : ch.get("CHANNEL_ID").getAsLong());
            d.addProperty("NET_ARCHIVE_CNT", g.getAsJsonArray("archives").size());
            out.add(d);
        }
        return json(out);
    }

    // S2: news of a channel, optionally of one category, newest first, paged
    private Reply news(Request q) {
        JsonObject ch = channel(q.number("ngchid", 0));
        List<JsonObject> items = new ArrayList<>();
        if (ch != null) {
            long cate = q.number("cateId", -1);
            for (JsonObject n : objects(ch.getAsJsonArray("news"))) {
                if (cate < 0 || n.get("cateId").getAsLong() == cate) items.add(n);
            }
            items.sort((a, b) -> str(b, "LAST_MODIFIED").compareTo(str(a, "LAST_MODIFIED")));
        }
        return json(page(items, q.number("pn", 1), q.number("ps", 10), "ID", "TITLE", "CONTENT", "LAST_MODIFIED", "FROM"));
    }

    // S3
    private Reply channelDetail(long id) {
        JsonObject ch = channel(id);
        if (ch == null) return notFound();
        JsonObject d = pick(ch, "CATEGORY", "STATUS", "LAST_MODIFIED");
        d.addProperty("SCORE", score(ch));
        return json(d);
    }

    // S4: records one rating, answers the channel's new score as plain text
    private Reply addScore(Request q) {
        JsonObject ch = channel(q.number("channelId", 0));
        if (ch == null) return notFound();
        double score;
        try {
            score = Double.parseDouble(q.param("score", "").trim());
        } catch (NumberFormatException e) {
            return new Reply(400, TEXT, "bad score".getBytes(StandardCharsets.UTF_8));
        }
        ch.addProperty("scoreSum", ch.get("scoreSum").getAsDouble() + score);
        ch.addProperty("scoreCount", ch.get("scoreCount").getAsInt() + 1);
        return text(score(ch));
    }

    private static String score(JsonObject ch) {
        int count = ch.get("scoreCount").getAsInt();
        return count == 0 ? "0" : String.format(Locale.ROOT, "%.1f", ch.get("scoreSum").getAsDouble() / count);
    }

    // S5
    private Reply gifts(Request q) {
        JsonObject ch = channel(q.number("ngchid", 0));
        List<JsonObject> items = ch == null ? new ArrayList<>() : objects(ch.getAsJsonArray("gifts"));
        return json(page(items, q.number("pn", 1), q.number("ps", 10),
                "GIFT_ID", "SALE_ID", "GIFT_NAME", "END_TIME", "STOCKS", "TOTAL_COUNT", "GIFT_ICON"));
    }

    // S6: the requesting device's accounts (and the data's unowned ones) of a channel
    private Reply accounts(Request q) {
        JsonObject ch = channel(q.number("ngchid", 0));
        String owner = owner(q);
        List<JsonObject> items = new ArrayList<>();
        if (ch != null) {
            for (JsonObject s : objects(ch.getAsJsonArray("storage"))) {
                if (!s.has("owner") || owner.equals(str(s, "owner"))) items.add(s);
            }
        }
        return json(page(items, q.number("pn", 1), q.number("ps", 10), "ID", "ACCOUNT", "PASSWORD", "CHANNEL_ID",
                "PACKAGE_NAME", "GIFT_ICON", "GIFT_NAME", "DESCRIPTION", "GIFT_ID", "CREATE_TIME", "EXPIRE_TIME"));
    }

    // S7: claims one account of a sale for the requesting device
    private Reply grabGift(Request q) {
        long saleId = q.number("saleid", 0);
        JsonObject d = new JsonObject();
        d.addProperty("SALE_ID", saleId);
        for (JsonObject g : games()) {
            JsonObject ch = g.getAsJsonObject("channel");
            if (ch == null) continue;
            for (JsonObject gift : objects(ch.getAsJsonArray("gifts"))) {
                if (gift.get("SALE_ID").getAsLong() != saleId) continue;
                d.addProperty("PACKAGE_NAME", str(g, "PackageName"));
                d.add("GIFT_ID", gift.get("GIFT_ID"));
                d.add("ID", ch.get("CHANNEL_ID"));
                d.add("GIFT_ICON", gift.get("GIFT_ICON"));
                d.add("GIFT_NAME", gift.get("GIFT_NAME"));
                d.add("EXPIRE_TIME", gift.get("END_TIME"));
                String owner = owner(q);
                JsonArray storage = ch.getAsJsonArray("storage");
                for (JsonObject s : objects(storage)) {
                    if (s.get("GIFT_ID").getAsLong() == gift.get("GIFT_ID").getAsLong() && s.has("owner")
                            && owner.equals(str(s, "owner"))) {
                        d.add("ACCOUNT", s.get("ACCOUNT"));
                        return result(d, "HAD_ACCOUNT");
                    }
                }
                if (str(gift, "END_TIME").compareTo(now()) < 0) return result(d, "NOT_RIGHT_TIME");
                int stocks = gift.get("STOCKS").getAsInt();
                if (stocks <= 0) return result(d, "SOLD_OUT");
                gift.addProperty("STOCKS", stocks - 1);
                long id = data.get("nextAccountId").getAsLong();
                data.addProperty("nextAccountId", id + 1);
                String account = String.format(Locale.ROOT, "%s-%d", str(gift, "GIFT_ID"), id);
                JsonObject s = pick(gift, "GIFT_ICON", "GIFT_NAME", "DESCRIPTION", "GIFT_ID");
                s.addProperty("ID", id);
                s.addProperty("ACCOUNT", account);
                s.addProperty("PASSWORD", String.format(Locale.ROOT, "%06d", (id * 7919 + saleId * 104729) % 1000000));
                s.add("CHANNEL_ID", ch.get("CHANNEL_ID"));
                s.addProperty("PACKAGE_NAME", str(g, "PackageName"));
                s.addProperty("CREATE_TIME", now());
                s.add("EXPIRE_TIME", gift.get("END_TIME"));
                s.addProperty("owner", owner);
                storage.add(s);
                d.addProperty("ACCOUNT", account);
                d.addProperty("ACCOUNT_ID", id);
                d.add("PASSWORD", s.get("PASSWORD"));
                return result(d, "SUCCESS");
            }
        }
        return result(d, "NOT_ITEM");
    }

    private static Reply result(JsonObject d, String result) {
        d.addProperty("RESULT", result);
        return json(d);
    }

    /** The device a request comes from: the imei in the app's HEAD header ("" without one). */
    private static String owner(Request q) {
        try {
            return str(JsonParser.parseString(q.head).getAsJsonObject(), "imei");
        } catch (RuntimeException e) {
            return "";
        }
    }

    // S8: archives of the package written with '-' for '.'
    private Reply archives(Request q, String dashed) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : games()) {
            if (!str(g, "PackageName").replace('.', '-').equalsIgnoreCase(dashed)) continue;
            for (JsonObject a : objects(g.getAsJsonArray("archives"))) {
                JsonObject o = pick(a, "ARCHIVE_ID", "NAME", "VERSION_NAME", "DESCRIPTION", "DOWNLOAD_URLS");
                o.addProperty("FILE_SIZE", dar(str(g, "PackageName"), a).length);
                items.add(o);
            }
        }
        return json(page(items, q.number("pn", 1), q.number("ps", 10)));
    }

    // S9
    private Reply newsDetail(long id) {
        for (JsonObject g : games()) {
            JsonObject ch = g.getAsJsonObject("channel");
            if (ch == null) continue;
            for (JsonObject n : objects(ch.getAsJsonArray("news"))) {
                if (n.get("ID").getAsLong() == id) return json(pick(n, "ID", "TITLE", "CONTENT", "LAST_MODIFIED", "FROM"));
            }
        }
        return notFound();
    }

    // ---- gamebox.example (POST form; /API/ and /Api/ alike) ----

    private Reply gamebox(Request q) {
        switch (q.path.toLowerCase(Locale.ROOT)) {
            case "/api/gamelist.ashx":
                if ("1".equals(q.param("type", ""))) {
                    JsonArray out = new JsonArray();
                    for (String pkg : q.param("packageName", "").split(",")) {
                        JsonObject g = game(pkg.trim());
                        if (g != null) out.add(aGame(g));
                    }
                    return json(out);
                }
                if ("2".equals(q.param("type", ""))) {
                    List<JsonObject> all = new ArrayList<>();
                    for (JsonObject g : games()) all.add(aGame(g));
                    JsonObject list = new JsonObject();
                    list.add("Games", page(all, q.number("currentpage", 1), q.number("pagesize", 20)));
                    return json(list);
                }
                return notFound();
            case "/api/gameattach.ashx": {
                String kind = "1".equals(q.param("type", "")) ? "evaluations" : "2".equals(q.param("type", "")) ? "strategies" : null;
                if (kind == null) return notFound();
                JsonObject g = game(q.param("packageName", ""));
                List<JsonObject> items = g == null ? new ArrayList<>() : objects(g.getAsJsonArray(kind));
                items.sort((a, b) -> Long.compare(b.get("LastModified").getAsLong(), a.get("LastModified").getAsLong()));
                JsonObject list = new JsonObject();
                list.add(kind.equals("evaluations") ? "Evaluations" : "Strategies",
                        page(items, q.number("currentpage", 1), q.number("pagesize", 10), "Id", "Title", "Content", "LastModified"));
                return json(list);
            }
            case "/api/advertanti.ashx":
                return json(pick(data.getAsJsonObject("hosts"), "Url", "Version"));
            case "/api/feedback.ashx":
                return text(record("feedback", q.param("feedback", "")) ? "1" : "0");
            case "/api/gamewarehouse.ashx": {
                long time = q.number("time", 0);
                JsonArray out = new JsonArray();
                for (JsonObject g : games()) {
                    if (g.get("UTCTimestamp").getAsLong() > time) out.add(aGame(g));
                }
                return json(out);
            }
            case "/api/sysversion.ashx": {
                JsonObject latest = data.getAsJsonObject("upgrade");
                JsonObject info = pick(latest, "VersionCode", "VersionName", "DownloadUrl", "Description");
                info.addProperty("CanUpdate", q.number("currentVer", 0) < latest.get("VersionCode").getAsLong());
                return json(info);
            }
            case "/api/clientstatis.ashx":
                return text(record("statistics", q.param("info", "")) ? "1" : "0");
            default:
                return notFound();
        }
    }

    /** Appends a posted JSON object, stamped with the time received, to a list in the data. */
    private boolean record(String list, String posted) {
        JsonObject o;
        try {
            o = JsonParser.parseString(posted).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        o.addProperty("received", now());
        data.getAsJsonArray(list).add(o);
        return true;
    }

    private static JsonObject aGame(JsonObject g) {
        JsonObject a = pick(g, "PackageName", "GameName", "Icon", "GameType", "UTCTimestamp");
        a.addProperty("EvaluationCount", g.getAsJsonArray("evaluations").size());
        a.addProperty("StrategyCount", g.getAsJsonArray("strategies").size());
        return a;
    }

    // ---- WebView pages ----

    // api.host.example /gameMaster/list (strategies), ?type=2 (evaluations), /gameMaster/detail/<id>
    private Reply articlePages(Request q) {
        if (q.path.equals("/gameMaster/list")) {
            boolean evaluations = "2".equals(q.param("type", ""));
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject g : games()) {
                for (JsonObject a : objects(g.getAsJsonArray(evaluations ? "evaluations" : "strategies"))) {
                    sb.append("<li><a href=\"/gameMaster/detail/").append(str(a, "Id")).append("\">[")
                            .append(esc(str(g, "GameName"))).append("] ").append(esc(str(a, "Title"))).append("</a></li>");
                }
            }
            return html(evaluations ? "资讯评测" : "攻略秘籍", sb.append("</ul>").toString());
        }
        if (q.path.startsWith("/gameMaster/detail/")) {
            String id = q.path.substring("/gameMaster/detail/".length());
            for (JsonObject g : games()) {
                for (String kind : new String[] {"evaluations", "strategies"}) {
                    List<JsonObject> all = objects(g.getAsJsonArray(kind));
                    for (int i = 0; i < all.size(); i++) {
                        if (!str(all.get(i), "Id").equals(id)) continue;
                        // the neighbouring articles of the game, for the page's StrategyActivity.pageChange
                        String prev = i > 0 ? "/gameMaster/detail/" + str(all.get(i - 1), "Id") : "";
                        String next = i + 1 < all.size() ? "/gameMaster/detail/" + str(all.get(i + 1), "Id") : "";
                        return html(str(all.get(i), "Title"), str(all.get(i), "Content")
                                + "<script>if(window.StrategyActivity)StrategyActivity.pageChange('" + prev + "','" + next + "');</script>");
                    }
                }
            }
        }
        return notFound();
    }

    // game.example /gameMaster/index/game_id/<id>/type/2: a game's evaluations, linked to their
    // detail pages (/gameMaster/detail/<Id> on the same host)
    private Reply gamePage(Request q) {
        Matcher m = GAME_PAGE.matcher(q.path);
        if (!m.matches()) return notFound();
        for (JsonObject g : games()) {
            if (!str(g, "gameId").equals(m.group(1))) continue;
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject a : objects(g.getAsJsonArray("evaluations"))) {
                sb.append("<li><a href=\"/gameMaster/detail/").append(str(a, "Id")).append("\">")
                        .append(esc(str(a, "Title"))).append("</a></li>");
            }
            return html(str(g, "GameName") + "测评", sb.append("</ul>").toString());
        }
        return notFound();
    }

    // api.host.example /gameMaster/question/{list,search,answers,add,answer}: a game's questions
    // (newest first, from start, count of them; search keeps those holding the keyword), a question's
    // answers, asking and answering (POST); /gameMaster/server/list: a game's servers, newest first
    private Reply community(Request q) {
        String what = q.path.substring(q.path.lastIndexOf('/') + 1);
        boolean post = "POST".equals(q.method);
        if (q.path.equals("/gameMaster/server/list")) {
            for (JsonObject g : games()) {
                if (!str(g, "gameId").equals(q.param("gid", ""))) continue;
                List<JsonObject> servers = objects(g.getAsJsonArray("servers"));
                servers.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
                return json(page(servers, 1, Math.max(1, servers.size()), "name", "time"));
            }
            return json(new JsonArray());
        }
        JsonArray questions = data.getAsJsonArray("questions");
        if (post && (what.equals("add") || what.equals("answer"))) {
            String content = q.param("content", "").trim();
            if (content.isEmpty()) return new Reply(400, TEXT, "no content".getBytes(StandardCharsets.UTF_8));
            long id = data.get("nextQuestionId").getAsLong();
            data.addProperty("nextQuestionId", id + 1);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("content", content);
            o.addProperty("userName", "游客");
            o.addProperty("time", now());
            o.addProperty("did", owner(q).isEmpty() ? "0" : owner(q));
            if (what.equals("add")) {
                o.addProperty("gid", q.param("gid", "0"));
                o.add("answers", new JsonArray());
                questions.add(o);
                return json(pick(o, "id", "content", "userName", "time", "did"));
            }
            for (JsonObject question : objects(questions)) {
                if (str(question, "id").equals(q.param("qid", ""))) {
                    question.getAsJsonArray("answers").add(o);
                    return json(o);
                }
            }
            return notFound();
        }
        if (post) return notFound();
        List<JsonObject> items = new ArrayList<>();
        if (what.equals("answers")) {
            for (JsonObject question : objects(questions)) {
                if (str(question, "id").equals(q.param("qid", ""))) items = objects(question.getAsJsonArray("answers"));
            }
            return json(page(items, 1, Math.max(1, items.size()), "id", "content", "userName", "time", "did"));
        }
        if (!what.equals("list") && !what.equals("search")) return notFound();
        String keyword = what.equals("search") ? q.param("keyword", "") : "";
        for (JsonObject question : objects(questions)) {
            if (str(question, "gid").equals(q.param("gid", "")) && str(question, "content").contains(keyword)) items.add(question);
        }
        items.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        long start = q.number("start", 0), count = q.number("count", 10);
        List<JsonObject> from = items.subList((int) Math.min(Math.max(start, 0), items.size()), items.size());
        return json(page(from, 1, count, "id", "content", "userName", "time", "did"));
    }

    // gamehelp.example /app/help/<name>.html
    private Reply helpPage(Request q) {
        Matcher m = Pattern.compile("/app/help/(\\w+)\\.html").matcher(q.path);
        JsonObject help = data.getAsJsonObject("help");
        if (!m.matches() || !help.has(m.group(1))) return notFound();
        JsonObject page = help.getAsJsonObject(m.group(1));
        return html(str(page, "title"), str(page, "body"));
    }

    // ---- data helpers ----

    private List<JsonObject> games() {
        return objects(data.getAsJsonArray("games"));
    }

    private JsonObject game(String pkg) {
        for (JsonObject g : games()) {
            if (str(g, "PackageName").equals(pkg)) return g;
        }
        return null;
    }

    private JsonObject channel(long id) {
        for (JsonObject g : games()) {
            JsonObject ch = g.getAsJsonObject("channel");
            if (ch != null && ch.get("CHANNEL_ID").getAsLong() == id) return ch;
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Copies the given keys (those present) into a new object; no keys copies all. */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys.length == 0 ? src.keySet().toArray(new String[0]) : keys) {
            if (src.has(k)) out.add(k, src.get(k).deepCopy());
        }
        return out;
    }

    /** Page pn (from 1) of ps items, each reduced to the given keys. */
    private static JsonArray page(List<JsonObject> items, long pn, long ps, String... keys) {
        if (pn < 1 || ps < 1) throw new Reply(400, TEXT, "bad page".getBytes(StandardCharsets.UTF_8));
        JsonArray out = new JsonArray();
        for (long i = (pn - 1) * ps; i < items.size() && i < pn * ps; i++) out.add(pick(items.get((int) i), keys));
        return out;
    }

    private static boolean mentions(JsonElement e, String value) {
        if (e.isJsonPrimitive()) return e.getAsString().equals(value);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (mentions(x, value)) return true;
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (mentions(x.getValue(), value)) return true;
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- generated files ----

    /**
     * The archive as the app's packFile writes one: a 4-byte length, that many bytes of padding, then a
     * tar (fixed entry times, so its size is stable) of the archive's files (name -> text) in the
     * game's data folder (pkg/...) and the package's .cfg (digua/archive/pkg.cfg) naming that folder.
     */
    private static byte[] dar(String pkg, JsonObject archive) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(new byte[] {0, 0, 0, 16});
        bytes.writeBytes(new byte[16]);
        try (TarOutputStream tar = new TarOutputStream(bytes)) {
            JsonObject files = archive.getAsJsonObject("files");
            for (String name : files.keySet()) tarEntry(tar, pkg + "/" + name, files.get(name).getAsString());
            tarEntry(tar, "digua/archive/" + pkg + ".cfg", "pkgName=" + pkg + "\ndataDir=/data/data/" + pkg
                    + "\nversionName=" + str(archive, "VERSION_NAME") + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void tarEntry(TarOutputStream tar, String name, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        TarEntry entry = new TarEntry(name);
        entry.setModTime(1356998400000L);
        entry.setSize(body.length);
        tar.putNextEntry(entry);
        tar.write(body);
        tar.closeEntry();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
