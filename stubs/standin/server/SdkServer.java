// Stand-in for the SDK's own server (config, accounts, check update, packages, transactions, charge,
// IAP tracking) and for the host of the hot-update files: a small HTTP server on this machine.
// Settings come from server.properties beside this class, packages from packages.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public class SdkServer {

    /** One account as the server keeps it. */
    public static class User {
        public String userId = "";
        public String userName = "";
        /** MD5 as the client sent it. */
        public String password = "";
        public String email = "";
        public String primaryMobile = "";
        public String displayName = "";
        public String gender = "";
        public String deviceId = "";
        /** The device whose quick play made this account ("" for other accounts). */
        public String quickDeviceId = "";
        public String googleId = "";
        public String facebookId = "";
        public int isSyn;
    }

    /** Path under /api/ → the parts whose values, joined, the request's Sign is the HMAC of. */
    private static final Map<String, String[]> SIGNED = new HashMap<>();
    /** ConfigModel key → path under /api/. */
    private static final Map<String, String> URLS = new LinkedHashMap<>();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    static {
        SIGNED.put("config", new String[]{"AppKey", "VersionSDK", "Time"});
        SIGNED.put("check_update", new String[]{"AppKey", "VersionSDK", "VersionBuild", "ClientOS", "Time"});
        SIGNED.put("login", new String[]{"UserName", "Password", "Time"});
        SIGNED.put("login_quick_device", new String[]{"DeviceID", "ClientOS", "Time"});
        SIGNED.put("register", new String[]{"UserName", "Password", "Time"});
        SIGNED.put("sync_quick_device", new String[]{"DeviceID", "UserName", "Password", "Time"});
        SIGNED.put("get_user_token", new String[]{"AccessToken", "Time"});
        SIGNED.put("logout_token", new String[]{"AccessToken", "Time"});
        SIGNED.put("lost_password", new String[]{"UserName", "Time"});
        SIGNED.put("fb_access_token", new String[]{"FacebookAccessToken", "FacebookID", "Time"});
        SIGNED.put("gg_access_token", new String[]{"GoogleTokenID", "GoogleID", "Time"});
        SIGNED.put("iap_define_package", new String[]{"AccessToken", "Time"});
        SIGNED.put("iap_create_trans", new String[]{"AccessToken", "PackageID", "DeviceID", "Time"});
        SIGNED.put("iap_charge_to_game", new String[]{"AccessToken", "OrderID", "OrderIDIAP", "ProductID", "Time"});
        SIGNED.put("iap_track", new String[]{"DeviceID", "ClientOS", "ClientIP", "Time"});

        URLS.put("URL_Login", "login");
        URLS.put("URL_LoginQuickDevice", "login_quick_device");
        URLS.put("URL_Register", "register");
        URLS.put("URL_SynQuickDevice", "sync_quick_device");
        URLS.put("URL_GetUserToken", "get_user_token");
        URLS.put("URL_LogoutToken", "logout_token");
        URLS.put("URL_LostPassword", "lost_password");
        URLS.put("URL_FBAccessToken", "fb_access_token");
        URLS.put("URL_GGAccessToken", "gg_access_token");
        URLS.put("URL_IAP_DefinePackage", "iap_define_package");
        URLS.put("URL_IAP_CreateTrans", "iap_create_trans");
        URLS.put("URL_IAP_ChargeToGame", "iap_charge_to_game");
        URLS.put("URL_IAP_Track", "iap_track");
    }

    private final Properties settings = new Properties();
    private final JsonArray packages;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** TransactionID → UserID, PackageID and, once charged, OrderID. */
    private final Map<String, Map<String, String>> transactions = new HashMap<>();
    private final List<Map<String, String>> charges = new ArrayList<>();
    private final List<String> tracked = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** All settings from server.properties. */
    public SdkServer() {
        try (InputStreamReader in = resource("server.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (InputStreamReader in = resource("packages.json")) {
            packages = JsonParser.parseReader(in).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** server.properties with these four replaced; port 0 takes any free port. */
    public SdkServer(int port, String appKey, String secret, String androidPublicKey) {
        this();
        setSetting("port", String.valueOf(port));
        setSetting("appKey", appKey);
        setSetting("secret", secret);
        setSetting("androidPublicKey", androidPublicKey);
    }

    /** Changes one setting (a key of server.properties); takes effect on the next request. */
    public synchronized void setSetting(String key, String value) {
        settings.setProperty(key, value);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("port"))), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port it listens on once started. */
    public int getPort() {
        return server != null ? server.getAddress().getPort() : Integer.parseInt(settings.getProperty("port"));
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users);
    }

    /** Each recorded charge: the parts it was sent, plus UserID and Amount. */
    public synchronized List<Map<String, String>> getCharges() {
        return new ArrayList<>(charges);
    }

    /** The Data part of each IAP track request. */
    public synchronized List<String> getTracked() {
        return new ArrayList<>(tracked);
    }

    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer();
        server.start();
        System.out.println("Stand-in server: http://127.0.0.1:" + server.getPort() + "/api/config");
        Thread.currentThread().join();
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> parts;
            try {
                parts = readParts(exchange);
            } catch (IOException e) {
                send(exchange, 400, "text/plain", "bad multipart body".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            synchronized (this) {
                reply = answer(name, parts);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        try {
            String dir = settings.getProperty("filesDir", "");
            Path root = Paths.get(dir).toAbsolutePath().normalize();
            Path file = root.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (dir.isEmpty() || !file.startsWith(root) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.toString());
            send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
        } finally {
            exchange.close();
        }
    }

    /** The reply to one call, or null for an unknown path; every reply carries "r_a", failures too. */
    private JsonObject answer(String name, Map<String, String> parts) {
        String[] signed = SIGNED.get(name);
        if (signed == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        try {
            if (!settings.getProperty("appKey").equals(part(parts, "AppKey"))) {
                throw new IllegalArgumentException("Unknown AppKey");
            }
            StringBuilder text = new StringBuilder();
            for (String key : signed) {
                text.append(part(parts, key));
            }
            if (!hmac(text.toString()).equals(part(parts, "Sign"))) {
                throw new IllegalArgumentException("Wrong Sign");
            }
            JsonElement data = call(name, parts);
            reply.addProperty("code", 0);
            reply.addProperty("message", "Success");
            reply.add("r_a", data != null ? data : new JsonObject());
        } catch (IllegalArgumentException e) {
            reply.addProperty("code", 1);
            reply.addProperty("message", e.getMessage());
            reply.add("r_a", new JsonObject());
        }
        return reply;
    }

    private JsonElement call(String name, Map<String, String> parts) {
        switch (name) {
            case "config": {
                JsonObject config = new JsonObject();
                config.addProperty("DomainAPI", "http://127.0.0.1:" + getPort() + "/api");
                for (Map.Entry<String, String> url : URLS.entrySet()) {
                    config.addProperty(url.getKey(), url.getValue());
                }
                config.addProperty("Android_PKey", settings.getProperty("androidPublicKey"));
                for (String key : new String[]{"show_quick_play", "show_login_with_FB", "show_login_with_GG", "environment", "linkWeb", "dataWeb"}) {
                    config.addProperty(key, settings.getProperty(key, ""));
                }
                return config;
            }
            case "check_update": {
                JsonObject update = new JsonObject();
                update.add("Button", JsonParser.parseString(settings.getProperty("checkUpdate.button", "[]")));
                update.addProperty("Desc", settings.getProperty("checkUpdate.desc", ""));
                update.addProperty("isShow", Integer.parseInt(settings.getProperty("checkUpdate.isShow", "0")));
                return update;
            }
            case "login": {
                User user = userByName(required(parts, "UserName"));
                if (user == null) {
                    throw new IllegalArgumentException("Unknown user");
                }
                if (!user.password.equals(part(parts, "Password"))) {
                    throw new IllegalArgumentException("Wrong password");
                }
                return userJson(user);
            }
            case "login_quick_device": {
                String deviceId = required(parts, "DeviceID");
                for (User user : users) {
                    if (user.quickDeviceId.equals(deviceId)) {
                        return userJson(user);
                    }
                }
                User user = newUser(parts);
                user.quickDeviceId = deviceId;
                return userJson(user);
            }
            case "register": {
                String userName = required(parts, "UserName");
                required(parts, "Password");
                if (userByName(userName) != null) {
                    throw new IllegalArgumentException("UserName is taken");
                }
                User user = newUser(parts);
                setAccount(user, parts);
                return userJson(user);
            }
            case "sync_quick_device": {
                String deviceId = required(parts, "DeviceID");
                String userName = required(parts, "UserName");
                required(parts, "Password");
                User user = null;
                for (User u : users) {
                    if (u.quickDeviceId.equals(deviceId)) {
                        user = u;
                    }
                }
                if (user == null) {
                    throw new IllegalArgumentException("No quick play account on this device");
                }
                if (user.isSyn == 1) {
                    throw new IllegalArgumentException("This account is already synced");
                }
                if (userByName(userName) != null) {
                    throw new IllegalArgumentException("UserName is taken");
                }
                setAccount(user, parts);
                return userJson(user);
            }
            case "get_user_token":
                return userJson(userByToken(parts), part(parts, "AccessToken"));
            case "logout_token":
                userByToken(parts);
                tokens.remove(part(parts, "AccessToken"));
                return null;
            case "lost_password": {
                String email = required(parts, "UserName");
                for (User user : users) {
                    if (user.email.equalsIgnoreCase(email)) {
                        return null;
                    }
                }
                throw new IllegalArgumentException("No account with this e-mail");
            }
            case "gg_access_token":
            case "fb_access_token": {
                boolean google = name.equals("gg_access_token");
                String id = required(parts, google ? "GoogleID" : "FacebookID");
                required(parts, google ? "GoogleTokenID" : "FacebookAccessToken");
                for (User user : users) {
                    if (id.equals(google ? user.googleId : user.facebookId)) {
                        return userJson(user);
                    }
                }
                User user = newUser(parts);
                user.isSyn = 1;
                if (google) {
                    user.googleId = id;
                } else {
                    user.facebookId = id;
                }
                return userJson(user);
            }
            case "iap_define_package": {
                userByToken(parts);
                JsonArray list = new JsonArray();
                for (JsonElement element : packages) {
                    JsonObject pack = element.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    for (String key : new String[]{"PackageID", "ProductIDStore", "Money"}) {
                        entry.add(key, pack.get(key));
                    }
                    list.add(entry);
                }
                JsonObject data = new JsonObject();
                data.add("obj", list);
                return data;
            }
            case "iap_create_trans": {
                User user = userByToken(parts);
                JsonObject pack = packageById(part(parts, "PackageID"));
                String transactionId = "T" + (100000 + transactions.size() + 1);
                Map<String, String> transaction = new HashMap<>();
                transaction.put("UserID", user.userId);
                transaction.put("PackageID", part(parts, "PackageID"));
                transactions.put(transactionId, transaction);
                JsonObject data = new JsonObject();
                data.addProperty("TransactionID", transactionId);
                data.addProperty("PackageID", part(parts, "PackageID"));
                data.addProperty("AskUseCoin", pack.has("AskUseCoin") ? pack.get("AskUseCoin").getAsString() : settings.getProperty("askUseCoin", ""));
                return data;
            }
            case "iap_charge_to_game": {
                User user = userByToken(parts);
                Map<String, String> transaction = transactions.get(part(parts, "TransactionID"));
                if (transaction == null || !transaction.get("UserID").equals(user.userId)) {
                    throw new IllegalArgumentException("Unknown transaction");
                }
                if (!transaction.get("PackageID").equals(part(parts, "PackageID"))) {
                    throw new IllegalArgumentException("PackageID does not match the transaction");
                }
                double amount = Double.parseDouble(packageById(part(parts, "PackageID")).get("Money").getAsString());
                JsonObject result = new JsonObject();
                if (transaction.containsKey("OrderID")) {
                    // charged before: the same answer again, recorded once
                    result.addProperty("OrderID", transaction.get("OrderID"));
                    result.addProperty("Amount", amount);
                    return result;
                }
                // UseKul "1" pays with coins; otherwise the store purchase must carry the store's signature
                if (!"1".equals(part(parts, "UseKul")) && !verifyPurchase(part(parts, "DataReceipt"), part(parts, "SignatureIAP"))) {
                    throw new IllegalArgumentException("The purchase signature is not valid");
                }
                Map<String, String> charge = new LinkedHashMap<>(parts);
                charge.put("UserID", user.userId);
                charge.put("Amount", String.valueOf(amount));
                charges.add(charge);
                transaction.put("OrderID", part(parts, "OrderID"));
                result.addProperty("OrderID", part(parts, "OrderID"));
                result.addProperty("Amount", amount);
                return result;
            }
            case "iap_track":
                tracked.add(part(parts, "Data"));
                return null;
            default:
                return null;
        }
    }

    private User newUser(Map<String, String> parts) {
        User user = new User();
        user.userId = String.valueOf(100000 + users.size() + 1);
        user.displayName = "Player " + user.userId;
        user.deviceId = part(parts, "DeviceID");
        users.add(user);
        return user;
    }

    /** Register and sync: the account's name, password and profile. */
    private void setAccount(User user, Map<String, String> parts) {
        user.userName = part(parts, "UserName");
        user.password = part(parts, "Password");
        user.email = part(parts, "Email");
        user.primaryMobile = part(parts, "PrimaryMobile");
        if (!part(parts, "DisplayName").isEmpty()) {
            user.displayName = part(parts, "DisplayName");
        }
        user.gender = part(parts, "Gender");
        user.isSyn = 1;
    }

    private User userByName(String userName) {
        for (User user : users) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    private User userByToken(Map<String, String> parts) {
        User user = tokens.get(part(parts, "AccessToken"));
        if (user == null) {
            throw new IllegalArgumentException("Invalid access token");
        }
        return user;
    }

    private JsonObject packageById(String packageId) {
        for (JsonElement element : packages) {
            if (element.getAsJsonObject().get("PackageID").getAsString().equals(packageId)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Unknown package");
    }

    /** A signed-in user: a new access token. */
    private JsonObject userJson(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, user);
        return userJson(user, token);
    }

    private JsonObject userJson(User user, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("UserID", user.userId);
        json.addProperty("UserName", user.userName);
        json.addProperty("Email", user.email);
        json.addProperty("DisplayName", user.displayName);
        json.addProperty("Avatar", "");
        json.addProperty("PrimaryMobile", user.primaryMobile);
        json.addProperty("AccessToken", token);
        json.addProperty("Address", "");
        json.addProperty("FBID", user.facebookId);
        json.addProperty("isSyn", user.isSyn);
        json.addProperty("linkWeb", settings.getProperty("userLinkWeb", ""));
        json.addProperty("dataWeb", settings.getProperty("userDataWeb", ""));
        return json;
    }

    private static String part(Map<String, String> parts, String key) {
        String value = parts.get(key);
        return value != null ? value : "";
    }

    private static String required(Map<String, String> parts, String key) {
        if (part(parts, key).isEmpty()) {
            throw new IllegalArgumentException(key + " is required");
        }
        return part(parts, key);
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(settings.getProperty("secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SHA1withRSA signature (base64) of the purchase JSON, checked with the key handed out as Android_PKey. */
    private boolean verifyPurchase(String data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(settings.getProperty("androidPublicKey")))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** The text parts of a multipart/form-data body; a repeated name keeps its first value. */
    private static Map<String, String> readParts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new LinkedHashMap<>();
        MediaType type = MediaType.parse(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type != null ? type.parameter("boundary") : null;
        if (boundary == null) {
            return parts;
        }
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                Matcher name = PART_NAME.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                if (name.find()) {
                    parts.putIfAbsent(name.group(1), part.body().readUtf8());
                }
            }
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static InputStreamReader resource(String name) {
        return new InputStreamReader(SdkServer.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }
}
