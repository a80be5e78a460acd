// Stand-in for the app's backend servers, which can't be had here. A small local HTTP server that
// answers every ApiService call (home, categories, contents, content, feedback, referrer) from the
// data file /backend-data.json, and serves placeholder images under /images/<name>.png.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Requests are matched on the last segment of their path (so "/api/any/prefix/home" is "home");
 * parameters come from the query string and the application/x-www-form-urlencoded body.
 * Every API request is recorded (see {@link #requests()}); image requests are not.
 */
public final class RecipesBackend {
    /** Page size of the "contents" answers: items [limit, limit + PAGE). */
    private static final int PAGE = 10;
    /** How many recipes of each category the "home" answer lists in its contentList. */
    private static final int HOME_ITEMS = 5;
    /** Key under which {@link #requests()} gives the endpoint (last path segment). */
    public static final String ENDPOINT = "endpoint";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final JsonArray categories;
    private final JsonArray recipes;
    private final JsonArray sliders;
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private RecipesBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        InetSocketAddress bound = server.getAddress();
        InetAddress address = bound.getAddress();
        String host = address instanceof Inet6Address
                ? "[" + address.getHostAddress() + "]"
                : address.getHostAddress();
        url = "http://" + host + ":" + bound.getPort();

        JsonObject data = JsonParser.parseString(loadData().replace("{base}", url)).getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        recipes = data.getAsJsonArray("recipes");
        sliders = data.getAsJsonArray("sliders");

        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "recipes-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on the loopback address, on a free port. */
    public static RecipesBackend start() {
        try {
            RecipesBackend backend = new RecipesBackend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base url, e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The API requests received so far, oldest first: each is the endpoint under
     * {@link #ENDPOINT} ("home", "contents", ...) plus the request's parameters.
     */
    public List<Map<String, String>> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** Forgets the recorded requests. */
    public void clearRequests() {
        requests.clear();
    }

    // ---- request handling ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String last = path.substring(path.lastIndexOf('/') + 1);

            if (path.startsWith("/images/") && last.endsWith(".png") && last.length() > 4) {
                send(exchange, 200, "image/png", image(last.substring(0, last.length() - 4)));
                return;
            }

            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);

            JsonElement answer;
            switch (last) {
                case "home":
                    answer = home(params);
                    break;
                case "categories":
                    answer = categories(params);
                    break;
                case "contents":
                    answer = contents(params);
                    break;
                case "content":
                    answer = content(params);
                    break;
                case "feedback":
                    answer = message(params, "Feedback received", "app_name", "feedback");
                    break;
                case "referrer":
                    answer = message(params, "Referrer saved", "app_name");
                    break;
                default:
                    send(exchange, 404, "text/plain; charset=utf-8",
                            "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put(ENDPOINT, last);
            record.putAll(params);
            requests.add(Collections.unmodifiableMap(record));
            send(exchange, 200, "application/json; charset=utf-8",
                    GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonElement home(Map<String, String> params) {
        if (!"home".equals(params.get("action"))) {
            return failedList("Unknown action");
        }
        JsonArray outCategories = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonArray contentList = new JsonArray();
            for (JsonObject recipe : recipesOf(str(category, "id"))) {
                if (contentList.size() == HOME_ITEMS) {
                    break;
                }
                contentList.add(listItem(recipe));
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", str(category, "id"));
            out.addProperty("title", str(category, "title"));
            out.addProperty("image", str(category, "image"));
            out.add("contentList", contentList);
            outCategories.add(out);
        }
        JsonObject result = success();
        result.add("category", outCategories);
        result.add("slider", sliders.deepCopy());
        return single(result);
    }

    private JsonElement categories(Map<String, String> params) {
        if (!"home".equals(params.get("action"))) {
            return failedList("Unknown action");
        }
        JsonArray outCategories = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", str(category, "id"));
            out.addProperty("title", str(category, "title"));
            out.addProperty("image", str(category, "image"));
            out.addProperty("description", str(category, "description"));
            outCategories.add(out);
        }
        JsonObject result = success();
        result.add("category", outCategories);
        return single(result);
    }

    private JsonElement contents(Map<String, String> params) {
        String favorite = params.getOrDefault("favorite", "").trim();
        String searchKey = params.getOrDefault("search_key", "").trim();
        List<JsonObject> matches = new ArrayList<>();
        if (!favorite.isEmpty()) {
            Set<String> ids = new HashSet<>();
            for (String id : favorite.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            for (JsonElement element : recipes) {
                if (ids.contains(str(element.getAsJsonObject(), "id"))) {
                    matches.add(element.getAsJsonObject());
                }
            }
        } else if (!searchKey.isEmpty()) {
            String key = searchKey.toLowerCase(Locale.ROOT);
            for (JsonElement element : recipes) {
                if (str(element.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(key)) {
                    matches.add(element.getAsJsonObject());
                }
            }
        } else {
            matches = recipesOf(params.getOrDefault("category_id", "").trim());
        }

        int offset;
        try {
            offset = Math.max(0, Integer.parseInt(params.getOrDefault("limit", "0").trim()));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < matches.size() && i < offset + PAGE; i++) {
            page.add(listItem(matches.get(i)));
        }
        JsonObject result = success();
        result.add("contents", page);
        return single(result);
    }

    private JsonElement content(Map<String, String> params) {
        String id = params.getOrDefault("id", "").trim();
        for (JsonElement element : recipes) {
            JsonObject recipe = element.getAsJsonObject();
            if (str(recipe, "id").equals(id)) {
                JsonObject details = new JsonObject();
                details.addProperty("title", str(recipe, "title"));
                details.addProperty("image", str(recipe, "image"));
                details.addProperty("content", str(recipe, "content"));
                JsonObject result = success();
                result.add("contents", details);
                return single(result);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "failed");
        result.add("contents", JsonNull.INSTANCE);
        return single(result);
    }

    private static JsonElement message(Map<String, String> params, String done, String... required) {
        JsonObject result = new JsonObject();
        for (String field : required) {
            String value = params.get(field);
            if (value == null || value.trim().isEmpty()) {
                result.addProperty("status", "failed");
                result.addProperty("message", "Missing field: " + field);
                return result;
            }
        }
        result.addProperty("status", "success");
        result.addProperty("message", done);
        return result;
    }

    // ---- helpers ----

    private List<JsonObject> recipesOf(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : recipes) {
            if (str(element.getAsJsonObject(), "category_id").equals(categoryId)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject listItem(JsonObject recipe) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(recipe, "id"));
        item.addProperty("title", str(recipe, "title"));
        item.addProperty("image", str(recipe, "image"));
        return item;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        return result;
    }

    private static JsonArray failedList(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "failed");
        result.addProperty("message", message);
        return single(result);
    }

    private static JsonArray single(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 solid square, its colour picked from the name, made once per name. */
    private byte[] image(String name) {
        return images.computeIfAbsent(name, key -> {
            float hue = (key.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f);
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        });
    }

    private static String loadData() throws IOException {
        try (InputStream in = RecipesBackend.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IOException("backend-data.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
