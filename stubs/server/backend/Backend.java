package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server: an HTTPS server on 127.0.0.1:443 that answers the
 * requests the app makes (routed on the path only, whatever the host) from the in-memory Store.
 * Its key is the build's keystore named by javax.net.ssl.trustStore.
 */
public class Backend {

    static final List<String> API_TOKENS = Arrays.asList("YOUR_API_TOKEN", "API_TOKEN_PLACEHOLDER");
    static final ObjectMapper JSON = new ObjectMapper();
    private static final String SERVER = "backend.stand-in.server";
    private static HttpsServer server;
    private static Store store;
    private static final List<Route> routes = new ArrayList<>();

    interface Handler { Res handle(Req r) throws Exception; }

    static class Route {
        final String method; final Pattern path; final Handler handler;
        Route(String method, String path, Handler handler) { this.method = method; this.path = Pattern.compile(path); this.handler = handler; }
    }

    /**
     * Starts the server once per JVM. The server is kept in the system properties: a class loader
     * that calls this later (another Robolectric sandbox) takes it over with its own fresh state.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (server != null) return;
            try {
                HttpsServer s = (HttpsServer) System.getProperties().get(SERVER);
                if (s == null) {
                    s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
                    // TLS 1.2 with RSA key exchange completes whether the JDK or Conscrypt (which
                    // Robolectric installs) serves, and with either as the client.
                    s.setHttpsConfigurator(new HttpsConfigurator(ssl()) {
                        @Override
                        public void configure(HttpsParameters params) {
                            params.setProtocols(new String[]{"TLSv1.2"});
                            params.setCipherSuites(new String[]{"TLS_RSA_WITH_AES_128_GCM_SHA256"});
                        }
                    });
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                    System.getProperties().put(SERVER, s);
                } else {
                    s.removeContext("/");
                }
                synchronized (Backend.class) {
                    store = Store.load();
                    if (routes.isEmpty()) routes();
                }
                s.createContext("/", Backend::exchange);
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    /** The build's keystore as the server's key. */
    private static SSLContext ssl() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: once Robolectric has put Conscrypt first among the
        // providers, they fail to, and the handshake hangs.
        ssl.createSSLEngine();
        return ssl;
    }

    /** The live state, for tests that check what the app sent. */
    public static synchronized Store store() { return store; }

    /** Drops every change and goes back to the seed data. */
    public static synchronized void reset() { store = Store.load(); }

    private static void routes() {
        Users users = new Users();
        Wines wines = new Wines();
        Feeds feeds = new Feeds();
        Shop shop = new Shop();
        route("POST", "/api/users", users::register);
        route("POST", "/api/users/sign_in", users::signIn);
        route("GET", "/api/users/request_password_reset", users::requestPasswordReset);
        route("GET", "/api/users/check_facebook_id/([^/]+)", users::checkFacebookId);
        route("POST", "/api/users/(link|merge|unlink)_facebook", users::facebook);
        route("GET", "/api/users/([^/]+)", users::profile);
        route("PUT", "/api/users/([^/]+)", users::update);
        route("POST", "/api/devices", users::device);
        route("POST", "/api/devices/logout", users::deviceLogout);
        route("GET", "/check_ip_test_full", users::checkIp);
        route("GET", "/api/sync/get_countries", users::countries);
        route("GET", "/api/sync/search_data", users::searchData);
        route("GET", "/api/search_keywords", users::searchKeywords);
        route("GET", "/api/friendship/load_bloggers", users::bloggers);
        route("GET", "/api/friendship/load_friends", users::friends);
        route("POST", "/api/friendship/get_facebook_contacts", users::facebookContacts);
        route("POST", "/api/friendship/get_mobile_contacts", users::mobileContacts);
        route("GET", "/api/friendship/pending_invites", users::pendingInvites);
        route("GET", "/api/friendship/search", users::search);
        route("POST", "/api/friendship/(invite|undo_invite|approve|ignore)", users::friendship);
        route("GET", "/uploads/avatar/([^/]+)\\.jpg", users::avatar);

        route("GET", "/api/wine_types", wines::wineTypes);
        route("GET", "/api/categories", wines::categories);
        route("GET", "/api/categories/wines/([^/]+)", wines::categoryWines);
        route("GET", "/api/categories/([^/]+)", wines::categoryLists);
        route("GET", "/api/wines/search", wines::search);
        route("GET", "/api/wines/mywines_new", wines::myWines);
        route("GET", "/api/wines/suggestions/([^/]+)", wines::suggestions);
        route("GET", "/api/wines/([^/]+)", wines::detail);
        route("POST", "/api/wine_notes", wines::postNote);
        route("PUT", "/api/wine_notes/([^/]+)", wines::editNote);
        route("GET", "/uploads/note/([^/]+)\\.jpg", wines::noteImage);
        route("POST", "/api/favourite_wines", r -> wines.save(r, true));
        route("DELETE", "/api/favourite_wines/([^/]+)", r -> wines.unsave(r, true));
        route("POST", "/api/cellar_wines", r -> wines.save(r, false));
        route("DELETE", "/api/cellar_wines/([^/]+)", r -> wines.unsave(r, false));
        route("POST", "/api/statistics", wines::statistics);
        route("POST", "/api/scans", wines::scan);
        route("GET", "/api/wine_lists", wines::lists);
        route("POST", "/api/wine_lists", wines::createList);
        route("GET", "/api/wine_lists/my_lists", wines::myLists);
        route("GET", "/api/wine_lists/([^/]+)", wines::list);
        route("POST", "/api/wine_lists/add_wine/([^/]+)/([^/]+)", wines::addToList);

        route("GET", "/api/news_feed", feeds::feed);
        route("GET", "/api/news_feed/([^/]+)", feeds::detail);
        route("GET", "/api/news_feed/comments/([^/]+)", feeds::moreComments);
        route("POST", "/api/news_feed/vote/([^/]+)", r -> feeds.vote(r, true));
        route("DELETE", "/api/news_feed/vote/([^/]+)", r -> feeds.vote(r, false));
        route("GET", "/api/comment/?", feeds::comment);

        route("POST", "/api/sync/cart", r -> shop.cart(r, false));
        route("POST", "/api/orders/validate", r -> shop.cart(r, true));
        route("POST", "/api/sync/checkout", shop::checkout);
        route("GET", "/api/orders/get_point_list_android", shop::pickupPoints);
        route("GET", "/api/orders/get_pickup_list", shop::pickupAddresses);
        route("GET", "/api/sync/add_address", shop::addAddress);
        route("GET", "/api/shipping_infos", shop::addresses);
        route("DELETE", "/api/shipping_infos/([^/]+)", shop::deleteAddress);
        route("POST", "/api/orders/submit_order", shop::submitOrder);
        route("GET", "/api/orders", shop::orders);
        route("POST", "/api/orders/donate", shop::payCashless);
        route("GET", "/api/sync/get_brain_tree_client_token", shop::clientToken);
        route("GET", "/api/credit_cards", shop::cards);
        route("POST", "/api/credit_cards", shop::addCard);
    }

    private static void route(String method, String path, Handler handler) { routes.add(new Route(method, path, handler)); }

    private static void exchange(HttpExchange ex) {
        Res res;
        try {
            Req r = new Req(ex);
            synchronized (Backend.class) {
                r.store = store;
                res = dispatch(r);
            }
        } catch (Exception e) {
            res = Res.error(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static Res dispatch(Req r) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method.equals(r.method)) continue;
            if (r.params.containsKey("api_token") && !API_TOKENS.contains(r.p("api_token")))
                return Res.error(401, "Invalid api token");
            for (int i = 1; i <= m.groupCount(); i++) r.groups.add(m.group(i));
            return route.handler.handle(r);
        }
        return Res.error(pathFound ? 405 : 404, "No route for " + r.method + " " + r.path);
    }

    /** A request: its path, its query and body fields (form or multipart) and its files. */
    static class Req {
        final String method, path, remote;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> groups = new ArrayList<>();
        Store store;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            fields(ex.getRequestURI().getRawQuery(), "UTF-8");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try (InputStream in = ex.getRequestBody()) {
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data"))
                multipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.startsWith("application/x-www-form-urlencoded"))
                fields(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), type.contains("charset=") ? type.replaceAll(".*charset=\"?([^\";]+)\"?.*", "$1") : "ISO-8859-1");
        }

        private void fields(String raw, String charset) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq), charset), eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
            }
        }

        private static String decode(String s, String charset) {
            try {
                return URLDecoder.decode(s, charset);
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                byte[] value = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) files.put(name.group(1), value);
                    else params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A field's value, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int page(String name) {
            try {
                return Math.max(1, Integer.parseInt(p(name)));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The user of the request's user_token, or null for guests and unknown tokens. */
        Store.User user() { return store.byToken(p("user_token")); }
    }

    static class Res {
        final int status; final byte[] body; final String type;
        Res(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }

        static Res json(int status, Object value) throws Exception {
            return new Res(status, JSON.writeValueAsBytes(value), "application/json; charset=utf-8");
        }
        static Res ok(Object value) throws Exception { return json(200, value); }
        static Res text(int status, String text) { return new Res(status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"); }
        static Res error(int status, String message) {
            try {
                return json(status, obj("message", message));
            } catch (Exception e) {
                return text(status, message);
            }
        }
        static Res unauthorized() { return error(401, "Invalid user token"); }
    }

    /** A JSON object from keys and values in turn, keeping their order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Page {@code page} (from 1) of ten items. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }
}
