/*
 * Stand-in catalog server: its in-memory data, read from the data file (publications, issues,
 * posts, bundles, users with credentials/tokens/roles/purchases, subscription codes, app status,
 * and the lists behind the kiosk UI's queries), and the state that mutations change (tokens,
 * receipts, assigned purchases). Every answer of the server is computed from here.
 */
package stubs.catalogserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("unchecked")
public final class CatalogData {

    static final Gson GSON_IN = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final String baseUrl;
    final Map<String, Object> root;
    final List<Map<String, Object>> publications;
    final List<Map<String, Object>> contents = new ArrayList<>();
    final List<Map<String, Object>> users;
    final List<Map<String, Object>> subscriptionCodes;
    /** Purchases made on a device with no signed-in user, by deviceId (googlePlayReceipts without a token). */
    final Map<String, List<Map<String, Object>>> devicePurchases;

    /** Who asks: the user of a valid access token (or none), the device, and the codes sent. */
    static final class Viewer {
        Map<String, Object> user;
        String deviceId;
        List<String> codes = List.of();
        boolean invalidToken;
    }

    CatalogData(JsonObject json, String baseUrl) {
        this.baseUrl = baseUrl;
        this.root = GSON_IN.fromJson(json, Map.class);
        devicePurchases = (Map<String, List<Map<String, Object>>>) root.computeIfAbsent("devicePurchases", k -> new LinkedHashMap<>());
        publications = list("publications");
        users = list("users");
        subscriptionCodes = list("subscriptionCodes");
        addContents("issues", "Issue", "ISSUE");
        addContents("posts", "Post", "POST");
        addContents("bundles", "Bundle", "BUNDLE");
        for (String name : List.of("taxonomies", "collections", "menus", "redirects", "appSettings",
                "subscriptions", "publicationProducts")) {
            list(name);
        }
        for (Map<String, Object> p : list("publicationProducts")) {
            p.putIfAbsent("__typename", "CONTENTS_COMPLETION".equals(p.getOrDefault("type", "CONTENTS_COMPLETION"))
                    ? "ContentsCompletionProduct" : "RepeatablePurchaseProduct");
        }
    }

    List<Map<String, Object>> list(String name) {
        Object v = root.get(name);
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            root.put(name, v);
        }
        return (List<Map<String, Object>>) v;
    }

    private void addContents(String name, String typename, String contentType) {
        for (Map<String, Object> c : list(name)) {
            c.put("__typename", typename);
            c.put("contentType", contentType);
            contents.add(c);
        }
    }

    Map<String, Object> publication(Object id) {
        return find(publications, "id", id);
    }

    Map<String, Object> content(Object id) {
        return find(contents, "id", id);
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        if (value == null) return null;
        for (Map<String, Object> m : items) {
            if (value.toString().equals(String.valueOf(m.get(key)))) return m;
        }
        return null;
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    // --- tokens and users

    private static boolean expired(Map<String, Object> token) {
        if (Boolean.TRUE.equals(token.get("expired"))) return true;
        Object at = token.get("expiresAt");
        return at instanceof Number && ((Number) at).longValue() < System.currentTimeMillis();
    }

    private static List<Map<String, Object>> tokens(Map<String, Object> user) {
        Object t = user.get("tokens");
        if (!(t instanceof List)) {
            t = new ArrayList<>();
            user.put("tokens", t);
        }
        return (List<Map<String, Object>>) t;
    }

    /** The user whose valid (known, unexpired) access token this is, or null. */
    synchronized Map<String, Object> userByAccessToken(String accessToken) {
        if (accessToken == null) return null;
        for (Map<String, Object> u : users) {
            for (Map<String, Object> t : tokens(u)) {
                if (accessToken.equals(t.get("accessToken")) && !expired(t)) return u;
            }
        }
        return null;
    }

    private static String blankToNull(String s) {
        return s == null || s.isBlank() ? null : s;
    }

    /** The user of an account token: a valid access token of that user or one of its accountTokens. */
    synchronized Map<String, Object> userByAccountToken(String token) {
        if (token == null) return null;
        Map<String, Object> u = userByAccessToken(token);
        if (u != null) return u;
        for (Map<String, Object> user : users) {
            Object t = user.get("accountTokens");
            if (t instanceof List && ((List<?>) t).contains(token)) return user;
        }
        return null;
    }

    synchronized Viewer viewer(Map<String, Object> deviceInfo, Map<String, Object> authorization) {
        Viewer v = new Viewer();
        v.deviceId = deviceInfo == null ? null : str(deviceInfo.get("deviceId"));
        if (authorization != null) {
            String at = blankToNull(str(authorization.get("accessToken")));
            String account = blankToNull(str(authorization.get("accountAccessToken")));
            v.user = userByAccessToken(at);
            // Only the entitlement token is checked; an account token that isn't known grants nothing.
            if (at != null && v.user == null) v.invalidToken = true;
            if (v.user == null) v.user = userByAccountToken(account);
            if (authorization.get("subscriptionCodes") instanceof List) {
                v.codes = (List<String>) authorization.get("subscriptionCodes");
            }
        }
        return v;
    }

    /** Issues new tokens to the user and returns EntitlementUserData. */
    synchronized Map<String, Object> issueTokens(Map<String, Object> user, String refreshToken) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessToken", "at-" + UUID.randomUUID());
        token.put("refreshToken", refreshToken != null ? refreshToken : "rt-" + UUID.randomUUID());
        tokens(user).add(token);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("__typename", "EntitlementUserData");
        r.put("accessToken", token.get("accessToken"));
        r.put("refreshToken", token.get("refreshToken"));
        r.put("roles", user.getOrDefault("roles", List.of()));
        return r;
    }

    static Map<String, Object> entitlementError(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("__typename", "EntitlementError");
        r.put("code", code);
        r.put("message", message);
        return r;
    }

    synchronized Map<String, Object> login(String username, String password) {
        Map<String, Object> u = find(users, "username", username);
        if (u == null || !Objects.equals(str(u.get("password")), password)) {
            return entitlementError("WRONG_PASSWORD_OR_USERNAME", "wrong username or password");
        }
        if (Boolean.TRUE.equals(u.get("deactivated"))) return entitlementError("USER_DEACTIVATED", "user deactivated");
        return issueTokens(u, null);
    }

    synchronized Map<String, Object> loginWithExternalToken(String externalToken) {
        for (Map<String, Object> u : users) {
            Object ext = u.get("externalTokens");
            if (ext instanceof List && ((List<?>) ext).contains(externalToken)) return issueTokens(u, null);
        }
        return entitlementError("AUTHENTICATION_ERROR", "unknown external token");
    }

    /** A known refresh token gets a new access token; the old access tokens of that refresh token end. */
    synchronized Map<String, Object> refreshAccessToken(String refreshToken) {
        for (Map<String, Object> u : users) {
            List<Map<String, Object>> ts = tokens(u);
            if (ts.removeIf(t -> refreshToken.equals(t.get("refreshToken")))) {
                return issueTokens(u, refreshToken);
            }
        }
        return entitlementError("AUTHENTICATION_ERROR", "unknown refresh token");
    }

    synchronized Map<String, Object> verify(String accessToken) {
        Map<String, Object> u = userByAccessToken(accessToken);
        if (u == null) return entitlementError("AUTHENTICATION_ERROR", "invalid access token");
        for (Map<String, Object> t : tokens(u)) {
            if (accessToken.equals(t.get("accessToken"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("__typename", "EntitlementUserData");
                r.put("accessToken", accessToken);
                r.put("refreshToken", t.get("refreshToken"));
                r.put("roles", u.getOrDefault("roles", List.of()));
                return r;
            }
        }
        return entitlementError("AUTHENTICATION_ERROR", "invalid access token");
    }

    /**
     * The OAuth token endpoint's work: a code of a user's {@code oauthCodes} ({code, codeChallenge})
     * whose S256 challenge the verifier meets is swapped, once, for new tokens; otherwise null.
     */
    synchronized Map<String, Object> exchangeOAuthCode(String code, String verifier) throws NoSuchAlgorithmException {
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(String.valueOf(verifier).getBytes(StandardCharsets.UTF_8)));
        for (Map<String, Object> u : users) {
            if (u.get("oauthCodes") instanceof List<?> codes
                    && codes.removeIf(c -> c instanceof Map<?, ?> m && Objects.equals(m.get("code"), code) && challenge.equals(m.get("codeChallenge")))) {
                return issueTokens(u, null);
            }
        }
        return null;
    }

    synchronized boolean logout(String accessToken, String refreshToken) {
        boolean removed = false;
        for (Map<String, Object> u : users) {
            removed |= tokens(u).removeIf(t -> accessToken.equals(t.get("accessToken"))
                    || (refreshToken != null && refreshToken.equals(t.get("refreshToken"))));
        }
        return removed;
    }

    // --- codes and purchases

    synchronized Map<String, Object> subscriptionCode(String code) {
        Map<String, Object> c = find(subscriptionCodes, "code", code);
        return c != null && !Boolean.FALSE.equals(c.get("valid")) ? c : null;
    }

    synchronized List<Map<String, Object>> purchases(Viewer v) {
        List<Map<String, Object>> all = new ArrayList<>();
        if (v.user != null && v.user.get("purchases") instanceof List) {
            all.addAll((List<Map<String, Object>>) v.user.get("purchases"));
        }
        if (v.deviceId != null) all.addAll(devicePurchases.getOrDefault(v.deviceId, List.of()));
        return all;
    }

    /** The purchase options by which the viewer owns the item (content, subscription or product). */
    synchronized Set<String> purchasedBy(Viewer v, Map<String, Object> item) {
        Set<String> options = new LinkedHashSet<>();
        Object publicationId = item.get("publicationId");
        for (Map<String, Object> p : purchases(v)) {
            boolean match = (p.get("contentId") != null && p.get("contentId").equals(item.get("id")))
                    || (p.get("productId") != null && p.get("productId").equals(item.get("productId")))
                    || (p.get("publicationId") != null && p.get("publicationId").equals(publicationId));
            if (match) options.add(str(p.getOrDefault("option", "ACCOUNT")));
        }
        for (String code : v.codes) {
            Map<String, Object> c = subscriptionCode(code);
            if (c != null && c.get("publicationIds") instanceof List
                    && ((List<?>) c.get("publicationIds")).contains(publicationId)) {
                options.add("SUBSCRIPTION_CODE");
            }
        }
        return options;
    }

    boolean entitled(Viewer v, Map<String, Object> item) {
        return "FREE".equals(item.get("access")) || !purchasedBy(v, item).isEmpty();
    }

    /**
     * Whether a content file request may be served: the file of a resource of an issue that is
     * not FREE needs a receipt (the query parameters providerType and receipt, as the app adds
     * them) of a viewer entitled to the issue; a store purchase carries none, so without a
     * receipt a device purchase of the issue is enough. Returns 200, 402 (no receipt) or 403.
     */
    synchronized int contentAccess(String issueId, String providerType, String receipt) {
        Map<String, Object> issue = content(issueId);
        if (issue == null || "FREE".equals(issue.get("access"))) return 200;
        Viewer v = new Viewer();
        receipt = blankToNull(receipt);
        if (receipt == null) {
            for (String deviceId : devicePurchases.keySet()) {
                Viewer d = new Viewer();
                d.deviceId = deviceId;
                if (entitled(d, issue)) return 200;
            }
            return 402;
        }
        if ("subscriptionCode".equals(providerType)) {
            v.codes = List.of(receipt.split(","));
        } else if ("entitlement".equals(providerType)) {
            for (Map<String, Object> u : users) {
                for (Map<String, Object> t : tokens(u)) {
                    if (receipt.equals(t.get("refreshToken"))) v.user = u;
                }
            }
        } else {
            v.user = userByAccountToken(receipt);
        }
        return entitled(v, issue) ? 200 : 403;
    }

    synchronized Set<String> activePurchases(Viewer v) {
        Set<String> options = new LinkedHashSet<>();
        for (Map<String, Object> p : purchases(v)) options.add(str(p.getOrDefault("option", "ACCOUNT")));
        for (String code : v.codes) {
            if (subscriptionCode(code) != null) options.add("SUBSCRIPTION_CODE");
        }
        return options;
    }

    /** Records each receipt whose product the catalog knows as a purchase of the token's user (or the device). */
    synchronized Map<String, Object> googlePlayReceipts(Viewer v, List<Map<String, Object>> receipts) {
        List<Map<String, Object>> results = new ArrayList<>();
        boolean errors = false;
        for (Map<String, Object> r : receipts) {
            String productId = str(r.get("productId"));
            boolean known = find(contents, "productId", productId) != null
                    || find(list("subscriptions"), "productId", productId) != null
                    || find(list("publicationProducts"), "productId", productId) != null;
            if (known) {
                Map<String, Object> purchase = new LinkedHashMap<>();
                purchase.put("productId", productId);
                purchase.put("option", "SUBSCRIPTION".equals(r.get("purchaseType")) ? "APP_STORE_SUBSCRIPTION" : "APP_STORE_PURCHASE");
                purchase.put("purchaseToken", r.get("purchaseToken"));
                purchasesOf(v).add(purchase);
            }
            errors |= !known;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("purchaseTokenHash", sha256(str(r.get("purchaseToken"))));
            result.put("success", known);
            results.add(result);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("hasErrors", errors);
        out.put("receipts", results);
        return out;
    }

    private List<Map<String, Object>> purchasesOf(Viewer v) {
        if (v.user != null) {
            if (!(v.user.get("purchases") instanceof List)) v.user.put("purchases", new ArrayList<>());
            return (List<Map<String, Object>>) v.user.get("purchases");
        }
        return devicePurchases.computeIfAbsent(String.valueOf(v.deviceId), k -> new ArrayList<>());
    }

    /** Moves the device's local purchases to the account (ASSIGN/REASSIGN) or back (UNASSIGNED). */
    synchronized Map<String, Object> assignLocalPurchases(String deviceId, String accountAccessToken, String mode) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> user = userByAccountToken(blankToNull(accountAccessToken));
        if (user == null) {
            out.put("success", false);
            out.put("errorCode", "INVALID_ACCOUNT_TOKEN");
            out.put("errorMessage", "unknown account token");
            return out;
        }
        Viewer v = new Viewer();
        v.user = user;
        List<Map<String, Object>> account = purchasesOf(v);
        List<Map<String, Object>> local = devicePurchases.computeIfAbsent(String.valueOf(deviceId), k -> new ArrayList<>());
        if ("UNASSIGNED".equals(mode)) {
            local.addAll(account.stream().filter(p -> p.get("purchaseToken") != null).toList());
            account.removeIf(p -> p.get("purchaseToken") != null);
        } else {
            account.addAll(local);
            local.clear();
        }
        out.put("success", true);
        out.put("errorCode", null);
        out.put("errorMessage", null);
        return out;
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
