/*
 * Stand-in for the WordPress music site the app reads (its REST API under /wp-json/wp/v2/ and the
 * app's own /wp-json/hitzgh/v1/settings and /wp-json/hitzgh/v1/sections endpoints) and for the
 * YouTube Data API v3 (/youtube/v3/playlists, /search, /playlistItems). A small local HTTP server
 * on 127.0.0.1 that answers from the data files in stubs/site/ (system property "sitestub.dir"
 * overrides the folder): it filters, searches and pages as the real services do, and keeps posted
 * comments in memory. Pictures are a 1x1 grey PNG and .mp3/.mp4 files a few frames of silent MP3,
 * both made here. "{site}" in the data files stands for this server's address.
 *
 * Run: java -cp gson.jar stubs/java/sitestub/SiteServer.java [port]
 */
package sitestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class SiteServer {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4XmOYBQAAnACbPpWFEgAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final String url;
    private final List<JsonObject> posts, categories, media, comments, playlists, videos;

    private SiteServer(HttpServer server) throws IOException {
        this.server = server;
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        Path dir = Paths.get(System.getProperty("sitestub.dir", "stubs/site"));
        posts = list(read(dir, "posts.json"));
        categories = list(read(dir, "categories.json"));
        media = list(read(dir, "media.json"));
        comments = list(read(dir, "comments.json"));
        JsonObject youtube = read(dir, "youtube.json").getAsJsonObject();
        playlists = list(youtube.get("playlists"));
        videos = list(youtube.get("videos"));
    }

    /**
     * Starts the stand-in on 127.0.0.1; port 0 takes a free port. getUrl() gives its address.
     */
    public static SiteServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SiteServer site = new SiteServer(http);
        http.createContext("/", site::handle);
        http.start();
        return site;
    }

    /**
     * The site address without a trailing slash, e.g. http://127.0.0.1:8080. The REST root is
     * getUrl() + "/wp-json/", the YouTube API getUrl() + "/youtube/v3/".
     */
    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SiteServer site = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Site stand-in running at " + site.getUrl());
        System.out.println("Point the app at it with -Dhitzgh.site=" + site.getUrl()
                + " -Dhitzgh.youtube=" + site.getUrl() + "/youtube/v3/");
    }

    private JsonElement read(Path dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{site}", url));
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A response: status, body and extra headers. */
    private static class Reply {
        int status;
        String type;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        Reply reply;
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), q);
        } catch (NumberFormatException e) {
            reply = wpError(400, "rest_invalid_param", "Invalid parameter: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> q) {
        if (method.equals("POST") && path.equals("/wp-json/wp/v2/comments")) {
            return postComment(q);
        }
        if (!method.equals("GET")) {
            return wpError(404, "rest_no_route", "No route was found matching the URL and request method.");
        }
        switch (path) {
            case "/wp-json/wp/v2/posts": return posts(q);
            case "/wp-json/wp/v2/categories": return categories(q);
            case "/wp-json/wp/v2/media": return media(q);
            case "/wp-json/wp/v2/comments": return comments(q);
            case "/wp-json/hitzgh/v1/settings": return settings();
            case "/wp-json/hitzgh/v1/sections": return sections(q);
            case "/youtube/v3/playlists": return playlists(q);
            case "/youtube/v3/search": return search(q);
            case "/youtube/v3/playlistItems": return playlistItems(q);
        }
        if (path.matches("/wp-json/wp/v2/posts/\\d+")) {
            JsonObject post = find(posts, "id", path.substring(path.lastIndexOf('/') + 1));
            return post == null ? wpError(404, "rest_post_invalid_id", "Invalid post ID.") : json(200, post(post));
        }
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            return new Reply(200, "image/png", PNG);
        }
        if (path.endsWith(".mp3") || path.endsWith(".mp4")) {
            return new Reply(200, path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", silence());
        }
        return wpError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    // ---- WordPress -------------------------------------------------------------------------

    private Reply posts(Map<String, String> q) {
        Set<String> cats = ids(q.get("categories"));
        Set<String> exclude = ids(q.get("exclude"));
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        // Posts always come back newest first here, and the orderby and order parameters are
        // ignored; WordPress sorts by those parameters when they are given.
        for (JsonObject p : byDateDesc(posts)) {
            boolean inCategory = cats.isEmpty();
            for (JsonElement c : p.getAsJsonArray("categories")) {
                inCategory |= cats.contains(c.getAsString());
            }
            String text = (p.get("title").getAsString() + " " + p.get("content").getAsString()).toLowerCase(Locale.ROOT);
            // The slug filter here must equal one post's slug in full. WordPress instead takes a
            // comma-separated list of slugs and returns posts matching any of them.
            if (inCategory && !exclude.contains(p.get("id").getAsString()) && text.contains(search)
                    && (!q.containsKey("slug") || q.get("slug").equals(p.get("slug").getAsString()))) {
                found.add(post(p));
            }
        }
        return page(found, q, "rest_post_invalid_page_number");
    }

    /** A post as the REST API gives it, with the fields the site's plugins add. */
    private JsonObject post(JsonObject p) {
        JsonObject o = new JsonObject();
        String date = p.get("date").getAsString();
        o.add("id", p.get("id"));
        o.addProperty("date", date);
        o.add("slug", p.get("slug"));
        o.addProperty("link", url + "/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + p.get("slug").getAsString() + "/");
        o.add("title", rendered(p.get("title").getAsString()));
        o.add("content", rendered(p.get("content").getAsString()));
        o.add("categories", p.get("categories"));
        JsonArray details = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("categories")) {
            JsonObject category = find(categories, "id", c.getAsString());
            JsonObject detail = new JsonObject();
            detail.add("id", category.get("id"));
            detail.add("name", category.get("name"));
            detail.add("slug", category.get("slug"));
            details.add(detail);
        }
        o.add("categories_detail", details);
        o.add("featured_media", p.get("featured_media"));
        o.add("comment_status", p.get("comment_status"));
        JsonObject image = find(media, "id", p.get("featured_media").getAsString());
        if (image != null) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.add("source_url", image.get("source_url"));
            JsonObject sizes = new JsonObject();
            sizes.add("post-thumbnail", thumbnail);
            JsonObject details2 = new JsonObject();
            details2.add("sizes", sizes);
            JsonObject featured = new JsonObject();
            featured.add("id", image.get("id"));
            featured.add("media_type", image.get("media_type"));
            featured.add("source_url", image.get("source_url"));
            featured.add("media_details", details2);
            o.add("better_featured_image", featured);
        }
        o.addProperty("comment_count", count(comments, c -> c.get("post").equals(p.get("id"))));
        return o;
    }

    private Reply categories(Map<String, String> q) {
        boolean hideEmpty = "1".equals(q.get("hide_empty")) || "true".equals(q.get("hide_empty"));
        boolean embed = "embed".equals(q.get("context"));
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> sorted = new ArrayList<>(categories);
        sorted.sort(Comparator.comparing(c -> c.get("name").getAsString()));
        for (JsonObject c : sorted) {
            int count = count(posts, p -> p.getAsJsonArray("categories").contains(c.get("id")));
            if ((hideEmpty && count == 0) || (q.containsKey("parent") && !q.get("parent").equals(c.get("parent").getAsString()))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            if (!embed) {
                o.addProperty("count", count);
                o.add("parent", c.get("parent"));
            }
            o.addProperty("link", url + "/category/" + c.get("slug").getAsString() + "/");
            o.add("name", c.get("name"));
            o.add("slug", c.get("slug"));
            o.addProperty("taxonomy", "category");
            found.add(o);
        }
        return page(found, q, null);
    }

    private Reply media(Map<String, String> q) {
        Set<String> parents = ids(q.get("parent"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : byDateDesc(media)) {
            if ((parents.isEmpty() || parents.contains(m.get("post").getAsString()))
                    && (!q.containsKey("media_type") || q.get("media_type").equals(m.get("media_type").getAsString()))) {
                found.add(m);
            }
        }
        return page(found, q, "rest_post_invalid_page_number");
    }

    private Reply comments(Map<String, String> q) {
        Set<String> post = ids(q.get("post"));
        Set<String> parent = ids(q.get("parent"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : byDateDesc(comments)) {
            if ((post.isEmpty() || post.contains(c.get("post").getAsString()))
                    && (parent.isEmpty() || parent.contains(c.get("parent").getAsString()))) {
                found.add(comment(c));
            }
        }
        return page(found, q, "rest_comment_invalid_page_number");
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("post", c.get("post"));
        o.add("parent", c.get("parent"));
        o.add("author_name", c.get("author_name"));
        o.add("date", c.get("date"));
        o.add("content", rendered("<p>" + c.get("content").getAsString() + "</p>"));
        o.addProperty("status", "approved");
        o.addProperty("type", "comment");
        JsonObject avatars = new JsonObject();
        for (String size : new String[]{"24", "48", "96"}) {
            avatars.addProperty(size, url + "/avatar/" + c.get("id").getAsString() + "-" + size + ".png");
        }
        o.add("author_avatar_urls", avatars);
        o.addProperty("child_comment_count", count(comments, r -> r.get("parent").equals(c.get("id"))));
        return o;
    }

    /** Stores a comment (approved at once) and answers it, as WordPress does with 201. */
    private Reply postComment(Map<String, String> q) {
        // Unlike WordPress, this stub accepts comments with no login. By default WordPress refuses
        // them with 401 rest_comment_login_required unless the rest_allow_anonymous_comments
        // filter allows them. The stub also never checks the post's comment_status. WordPress
        // answers 403 rest_comment_closed when comments on the post are closed.
        JsonObject post = find(posts, "id", q.getOrDefault("post", "0"));
        String parent = q.getOrDefault("parent", "0");
        if (post == null) {
            return wpError(403, "rest_comment_invalid_post_id", "Sorry, you are not allowed to create this comment without a post.");
        }
        if (!parent.equals("0") && find(comments, "id", parent) == null) {
            return wpError(400, "rest_comment_invalid_parent", "Invalid comment parent ID.");
        }
        if (q.getOrDefault("author_name", "").isEmpty() || q.getOrDefault("author_email", "").isEmpty()) {
            return wpError(400, "rest_comment_author_data_required", "Creating a comment requires valid author name and email values.");
        }
        if (q.getOrDefault("content", "").isEmpty()) {
            return wpError(400, "rest_comment_content_invalid", "Invalid comment content.");
        }
        int id = 0;
        for (JsonObject c : comments) {
            id = Math.max(id, c.get("id").getAsInt());
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id + 1);
        c.add("post", post.get("id"));
        c.addProperty("parent", Integer.parseInt(parent));
        c.addProperty("author_name", q.get("author_name"));
        c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date()));
        c.addProperty("content", q.get("content"));
        comments.add(c);
        return json(201, comment(c));
    }

    /** One page of a listing with the X-WP-Total and X-WP-TotalPages headers. */
    private Reply page(List<JsonObject> all, Map<String, String> q, String pageError) {
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        if (perPage < 1 || perPage > 100 || page < 1) {
            return wpError(400, "rest_invalid_param", "Invalid parameter(s): page, per_page");
        }
        int pages = (all.size() + perPage - 1) / perPage;
        if (page > 1 && page > pages && pageError != null) {
            return wpError(400, pageError, "The page number requested is larger than the number of pages available.");
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            out.add(all.get(i));
        }
        Reply reply = json(200, out);
        reply.headers.put("X-WP-Total", String.valueOf(all.size()));
        reply.headers.put("X-WP-TotalPages", String.valueOf(pages));
        return reply;
    }

    // ---- The app's settings and sections ---------------------------------------------------

    /**
     * The names of the categories that have posts, then a slider of the 3 latest posts (type 1),
     * and one section per such category: the first a vertical list (type 2), the rest horizontal
     * rows (type 0).
     */
    private Reply settings() {
        JsonObject o = new JsonObject();
        JsonArray names = new JsonArray();
        JsonArray sections = new JsonArray();
        sections.add(section("Latest", 1, -1, byDateDesc(posts), 3));
        for (JsonObject c : categories) {
            List<JsonObject> inCategory = inCategory(c);
            if (!inCategory.isEmpty()) {
                names.add(c.get("name"));
                sections.add(section(c.get("name").getAsString(), names.size() == 1 ? 2 : 0, c.get("id").getAsInt(), inCategory, 5));
            }
        }
        o.add("categories", names);
        o.add("sections", sections);
        return json(200, o);
    }

    /**
     * One horizontal section per id of "id" (comma-separated) with up to "count" posts: -999 is
     * the most viewed posts, -998 the most commented, other ids the categories. Unknown ids are
     * left out.
     */
    private Reply sections(Map<String, String> q) {
        if (!q.containsKey("id")) {
            return wpError(400, "rest_missing_callback_param", "Missing parameter(s): id");
        }
        int count = Integer.parseInt(q.getOrDefault("count", "10"));
        JsonArray out = new JsonArray();
        for (String id : ids(q.get("id"))) {
            List<JsonObject> sorted = byDateDesc(posts);
            if (id.equals("-999")) {
                sorted.sort(Comparator.comparing((JsonObject p) -> p.get("views").getAsInt()).reversed());
                out.add(section("Most Popular", 0, -999, sorted, count));
            } else if (id.equals("-998")) {
                sorted.sort(Comparator.comparing((JsonObject p) -> count(comments, c -> c.get("post").equals(p.get("id")))).reversed());
                out.add(section("Most Commented", 0, -998, sorted, count));
            } else if (find(categories, "id", id) != null) {
                JsonObject c = find(categories, "id", id);
                out.add(section(c.get("name").getAsString(), 0, c.get("id").getAsInt(), inCategory(c), count));
            }
        }
        return json(200, out);
    }

    /** A section of up to count posts; its image is the picture of its first post. */
    private JsonObject section(String title, int type, int categoryId, List<JsonObject> from, int count) {
        JsonArray items = new JsonArray();
        for (JsonObject p : from.subList(0, Math.min(count, from.size()))) {
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.add("title", p.get("title"));
            JsonObject image = find(media, "id", p.get("featured_media").getAsString());
            if (image != null) {
                item.add("img", image.get("source_url"));
            }
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        if (items.size() > 0 && items.get(0).getAsJsonObject().has("img")) {
            o.add("image", items.get(0).getAsJsonObject().get("img"));
        }
        o.addProperty("type", type);
        o.addProperty("category_id", categoryId);
        o.addProperty("post_count", items.size());
        o.add("posts", items);
        return o;
    }

    private List<JsonObject> inCategory(JsonObject category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : byDateDesc(posts)) {
            if (p.getAsJsonArray("categories").contains(category.get("id"))) {
                found.add(p);
            }
        }
        return found;
    }

    // ---- YouTube Data API v3 ---------------------------------------------------------------

    private Reply playlists(Map<String, String> q) {
        // Only the channelId filter works here, so a request by id or mine gets this 400. YouTube
        // accepts either of those filters and lists the matching playlists.
        if (!q.containsKey("channelId")) {
            return ytError(400, "No filter selected. Expected one of: channelId, id, mine");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : playlists) {
            if (p.get("channelId").getAsString().equals(q.get("channelId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("kind", "youtube#playlist");
                o.add("id", p.get("id"));
                o.add("snippet", playlistSnippet(p));
                JsonObject details = new JsonObject();
                details.addProperty("itemCount", count(videos, v -> v.get("playlistId").equals(p.get("id"))));
                o.add("contentDetails", details);
                found.add(o);
            }
        }
        return ytPage("youtube#playlistListResponse", found, q);
    }

    /** Finds playlists whose title or description holds every word of q. */
    private Reply search(Map<String, String> q) {
        // Only playlists are ever returned. YouTube's search returns videos, channels and
        // playlists when type is absent, and ranks results instead of requiring every word to
        // appear.
        List<String> words = Arrays.asList(q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : playlists) {
            String text = (p.get("title").getAsString() + " " + p.get("description").getAsString()).toLowerCase(Locale.ROOT);
            if (words.stream().allMatch(text::contains)
                    && (!q.containsKey("type") || q.get("type").contains("playlist"))
                    && (!q.containsKey("channelId") || q.get("channelId").isEmpty() || q.get("channelId").equals(p.get("channelId").getAsString()))) {
                JsonObject id = new JsonObject();
                id.addProperty("kind", "youtube#playlist");
                id.add("playlistId", p.get("id"));
                JsonObject o = new JsonObject();
                o.addProperty("kind", "youtube#searchResult");
                o.add("id", id);
                o.add("snippet", playlistSnippet(p));
                found.add(o);
            }
        }
        return ytPage("youtube#searchListResponse", found, q);
    }

    private Reply playlistItems(Map<String, String> q) {
        if (!q.containsKey("playlistId")) {
            // As with playlists, a request with the id filter gets this 400 here, though YouTube
            // accepts it as an alternative to playlistId.
            return ytError(400, "No filter selected. Expected one of: id, playlistId");
        }
        if (find(playlists, "id", q.get("playlistId")) == null) {
            return ytError(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos) {
            if (v.get("playlistId").getAsString().equals(q.get("playlistId"))) {
                JsonObject resource = new JsonObject();
                resource.addProperty("kind", "youtube#video");
                resource.add("videoId", v.get("videoId"));
                JsonObject snippet = new JsonObject();
                snippet.add("playlistId", v.get("playlistId"));
                snippet.addProperty("position", found.size());
                snippet.add("title", v.get("title"));
                snippet.add("description", v.get("description"));
                // A private or deleted video has the thumbnails its data file gives: none.
                snippet.add("thumbnails", v.has("thumbnails") ? v.get("thumbnails") : thumbnails(v.get("videoId").getAsString()));
                snippet.add("resourceId", resource);
                JsonObject details = new JsonObject();
                details.add("videoId", v.get("videoId"));
                JsonObject o = new JsonObject();
                o.addProperty("kind", "youtube#playlistItem");
                o.addProperty("id", v.get("playlistId").getAsString() + "." + v.get("videoId").getAsString());
                o.add("snippet", snippet);
                o.add("contentDetails", details);
                found.add(o);
            }
        }
        return ytPage("youtube#playlistItemListResponse", found, q);
    }

    private JsonObject playlistSnippet(JsonObject p) {
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", p.get("publishedAt"));
        snippet.add("channelId", p.get("channelId"));
        snippet.add("title", p.get("title"));
        snippet.add("description", p.get("description"));
        JsonObject first = find(videos, "playlistId", p.get("id").getAsString());
        snippet.add("thumbnails", thumbnails(first == null ? p.get("id").getAsString() : first.get("videoId").getAsString()));
        return snippet;
    }

    private JsonObject thumbnails(String id) {
        JsonObject thumbnails = new JsonObject();
        String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"}, {"high", "hqdefault", "480", "360"}};
        for (String[] size : sizes) {
            JsonObject t = new JsonObject();
            t.addProperty("url", url + "/vi/" + id + "/" + size[1] + ".jpg");
            t.addProperty("width", Integer.parseInt(size[2]));
            t.addProperty("height", Integer.parseInt(size[3]));
            thumbnails.add(size[0], t);
        }
        return thumbnails;
    }

    /** One page of at most maxResults items; the page tokens are "page1", "page2"... */
    private Reply ytPage(String kind, List<JsonObject> all, Map<String, String> q) {
        // Every YouTube listing passes through here. Each listing carries all of its fields
        // whatever the part parameter asks. A request with no part or no key still succeeds here,
        // where YouTube requires part, needs a key or authorisation, and returns only the parts
        // named.
        int max = Math.max(1, Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5"))));
        String token = q.getOrDefault("pageToken", "");
        if (!token.isEmpty() && !token.matches("page\\d+")) {
            return ytError(400, "The request specifies an invalid page token.");
        }
        int page = token.isEmpty() ? 0 : Integer.parseInt(token.substring(4));
        JsonArray items = new JsonArray();
        for (int i = page * max; i < Math.min(all.size(), (page + 1) * max); i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        if ((page + 1) * max < all.size()) {
            o.addProperty("nextPageToken", "page" + (page + 1));
        }
        if (page > 0) {
            o.addProperty("prevPageToken", "page" + (page - 1));
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", all.size());
        info.addProperty("resultsPerPage", max);
        o.add("pageInfo", info);
        o.add("items", items);
        return json(200, o);
    }

    // ---- Helpers ---------------------------------------------------------------------------

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** The ids of a list such as "3,5" or "3, 5", in order; empty for null or "". */
    private static Set<String> ids(String list) {
        Set<String> ids = new LinkedHashSet<>();
        if (list != null) {
            for (String id : list.split("[\\s,]+")) {
                if (!id.isEmpty()) {
                    ids.add(String.valueOf(Integer.parseInt(id)));
                }
            }
        }
        return ids;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static int count(List<JsonObject> list, Predicate<JsonObject> test) {
        return (int) list.stream().filter(test).count();
    }

    private static List<JsonObject> byDateDesc(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        return sorted;
    }

    private static JsonObject rendered(String html) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", html);
        return o;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply wpError(int status, String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return json(status, o);
    }

    private static Reply ytError(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return json(status, o);
    }

    /** 20 frames of silent MPEG-1 Layer III (128 kbit/s, 44.1 kHz), about half a second. */
    private static byte[] silence() {
        byte[] bytes = new byte[417 * 20];
        for (int i = 0; i < bytes.length; i += 417) {
            bytes[i] = (byte) 0xFF;
            bytes[i + 1] = (byte) 0xFB;
            bytes[i + 2] = (byte) 0x90;
            bytes[i + 3] = (byte) 0x64;
        }
        return bytes;
    }
}
