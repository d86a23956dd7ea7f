/*
 * Stand-in catalog server: the executable schema. schema.graphqls (derived from the app's 24
 * operation documents) wired to data fetchers that compute each answer from CatalogData and the
 * request's variables: filters, sorting, first/after cursors, entitlement by access token,
 * subscription codes and purchases, and the mutations that change the server's state.
 */
package stubs.catalogserver;

import graphql.GraphQLContext;
import graphql.GraphqlErrorBuilder;
import graphql.execution.DataFetcherResult;
import graphql.language.StringValue;
import graphql.language.IntValue;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.TypeResolver;
import graphql.schema.idl.FieldWiringEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.WiringFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("unchecked")
final class CatalogSchema {

    static final String INVALID_ENTITLEMENT_TOKEN = "INVALID_ENTITLEMENT_TOKEN";

    private final CatalogData data;

    private CatalogSchema(CatalogData data) {
        this.data = data;
    }

    static GraphQLSchema build(CatalogData data) {
        String sdl;
        try (InputStream in = CatalogSchema.class.getResourceAsStream("/schema.graphqls")) {
            sdl = new String(Objects.requireNonNull(in, "schema.graphqls").readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        TypeDefinitionRegistry registry = new SchemaParser().parse(sdl);
        return new SchemaGenerator().makeExecutableSchema(registry, new CatalogSchema(data).wiring());
    }

    // --- wiring

    private RuntimeWiring wiring() {
        TypeResolver byTypename = env -> env.getSchema().getObjectType(String.valueOf(((Map<?, ?>) env.getObject()).get("__typename")));
        RuntimeWiring.Builder w = RuntimeWiring.newRuntimeWiring()
                .scalar(scalar("Long", "a 64-bit integer", true))
                .scalar(scalar("DateTime", "an ISO-8601 date-time", false))
                .wiringFactory(new WiringFactory() {
                    @Override
                    public DataFetcher<?> getDefaultDataFetcher(FieldWiringEnvironment env) {
                        return mapFetcher(env.getFieldDefinition().getName(), env.getFieldType());
                    }
                });
        for (String t : List.of("Content", "PublicationProduct", "AppStatus", "AppEntitlementConfig", "EntitlementResult",
                "CollectionElement", "ContentSearchResult", "PathSegmentMatch")) {
            w.type(t, b -> b.typeResolver(byTypename));
        }
        w.type("Query", b -> b
                .dataFetcher("appStatus", env -> appStatus())
                .dataFetcher("catalog", this::catalog));
        w.type("Mutation", b -> b
                .dataFetcher("login", env -> data.login(env.getArgument("username"), env.getArgument("password")))
                .dataFetcher("loginWithExternalToken", env -> data.loginWithExternalToken(env.getArgument("externalToken")))
                .dataFetcher("refreshAccessToken", env -> data.refreshAccessToken(env.getArgument("refreshToken")))
                .dataFetcher("verify", env -> data.verify(env.getArgument("accessToken")))
                .dataFetcher("logout", env -> data.logout(env.getArgument("accessToken"), env.getArgument("refreshToken")))
                .dataFetcher("subscriptionCodes", env -> subscriptionCodes(env.getArgument("codes")))
                .dataFetcher("googlePlayReceipts", this::googlePlayReceipts)
                .dataFetcher("assignLocalPurchases", env -> data.assignLocalPurchases(
                        CatalogData.str(((Map<String, Object>) env.getArgument("deviceInfo")).get("deviceId")),
                        env.getArgument("accountAccessToken"), String.valueOf(env.<Object>getArgument("assignmentMode")))));
        w.type("Catalog", b -> b
                .dataFetcher("activePurchases", env -> new ArrayList<>(data.activePurchases(viewer(env))))
                .dataFetcher("contentsConnection", env -> contents(env, data.contents))
                .dataFetcher("publicationsConnection", env -> listConnection(env, data.publications))
                .dataFetcher("taxonomiesConnection", env -> listConnection(env, data.list("taxonomies")))
                .dataFetcher("collectionsConnection", env -> listConnection(env, data.list("collections")))
                .dataFetcher("menusConnection", env -> listConnection(env, data.list("menus")))
                .dataFetcher("redirectsConnection", env -> listConnection(env, data.list("redirects")))
                .dataFetcher("appSettingsConnection", env -> listConnection(env, data.list("appSettings")))
                .dataFetcher("subscriptionsConnection", env -> listConnection(env, data.list("subscriptions")))
                .dataFetcher("publicationProductsConnection", env -> listConnection(env, data.list("publicationProducts")))
                .dataFetcher("contentSearchConnection", this::search)
                .dataFetcher("lookupPathSegments", env -> lookup(env.getArgument("pathSegments"))));
        for (String t : List.of("Issue", "Post", "Bundle")) {
            w.type(t, b -> b
                    .dataFetcher("publication", env -> data.publication(source(env).get("publicationId")))
                    .dataFetcher("purchaseData", env -> purchaseData(env, source(env)))
                    .dataFetcher("resources", env -> resources(env, "resources"))
                    .dataFetcher("previewResources", env -> resources(env, "previewResources"))
                    .dataFetcher("properties", env -> properties(source(env), env.getArgument("filter")))
                    .dataFetcher("taxonomies", env -> byIds(data.list("taxonomies"), source(env).get("taxonomyIds")))
                    .dataFetcher("bundles", env -> bundlesOf(source(env)))
                    .dataFetcher("contents", env -> byIds(data.contents, source(env).get("contentIds")).stream()
                            .map(c -> Map.<String, Object>of("content", c)).toList()));
        }
        w.type("Publication", b -> b.dataFetcher("contentsConnection", env -> contents(env, data.contents.stream()
                .filter(c -> Objects.equals(c.get("publicationId"), source(env).get("id"))).toList())));
        w.type("Taxonomy", b -> b.dataFetcher("contentsConnection", env -> contents(env, data.contents.stream()
                .filter(c -> ids(c.get("taxonomyIds")).contains(source(env).get("id"))).toList())));
        w.type("Collection", b -> b.dataFetcher("elementsConnection", env -> connection(env, elements(source(env)))));
        w.type("AppSubscription", b -> b
                .dataFetcher("purchased", env -> !data.purchasedBy(viewer(env), source(env)).isEmpty())
                .dataFetcher("publications", env -> byIds(data.publications, source(env).get("publicationIds"))));
        for (String t : List.of("ContentsCompletionProduct", "RepeatablePurchaseProduct")) {
            w.type(t, b -> b
                    .dataFetcher("purchased", env -> !data.purchasedBy(viewer(env), source(env)).isEmpty())
                    .dataFetcher("publications", env -> byIds(data.publications, source(env).get("publicationIds"))));
        }
        w.type("PublicationProductPublication", b -> b.dataFetcher("unlockableContentsConnection", env -> {
            Map<String, Object> filter = env.getArgument("contentFilter");
            List<Map<String, Object>> unlockable = data.contents.stream()
                    .filter(c -> Objects.equals(c.get("publicationId"), source(env).get("id")))
                    .filter(c -> !data.entitled(viewer(env), c))
                    .filter(c -> Filters.matches(c, filter, attributes(env))).toList();
            return connection(env, unlockable);
        }));
        w.type("IssueSearchResult", b -> b.dataFetcher("pagesConnection", env -> connection(env,
                (List<Map<String, Object>>) source(env).getOrDefault("pages", List.of()))));
        return w.build();
    }

    private static GraphQLScalarType scalar(String name, String description, boolean number) {
        return GraphQLScalarType.newScalar().name(name).description(description).coercing(new Coercing<Object, Object>() {
            @Override
            public Object serialize(Object value) {
                if (!number) return value.toString();
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
            }

            @Override
            public Object parseValue(Object input) {
                return number && input instanceof Number ? ((Number) input).longValue() : input.toString();
            }

            @Override
            public Object parseLiteral(Object input) {
                if (input instanceof IntValue) return ((IntValue) input).getValue().longValue();
                if (input instanceof StringValue) return ((StringValue) input).getValue();
                return null;
            }
        }).build();
    }

    // --- the default: a map's entry, {baseUrl} filled in, and a neutral value where the schema wants one

    private DataFetcher<?> mapFetcher(String name, GraphQLOutputType type) {
        return env -> {
            Object source = env.getSource();
            Object value = source instanceof Map ? ((Map<?, ?>) source).get(name) : null;
            if (value instanceof String && ((String) value).contains("{baseUrl}")) {
                return ((String) value).replace("{baseUrl}", data.baseUrl);
            }
            if (value == null && type instanceof GraphQLNonNull) return neutral(((GraphQLNonNull) type).getWrappedType());
            return value;
        };
    }

    private static Object neutral(GraphQLType type) {
        if (type instanceof GraphQLList) return List.of();
        if (type instanceof GraphQLEnumType) return ((GraphQLEnumType) type).getValues().get(0).getName();
        if (type instanceof GraphQLObjectType) return new LinkedHashMap<>();
        String name = GraphQLTypeUtil.simplePrint(type);
        return switch (name) {
            case "Int", "Long" -> 0;
            case "Boolean" -> false;
            case "DateTime" -> "1970-01-01T00:00:00Z";
            default -> "";
        };
    }

    private static Map<String, Object> source(DataFetchingEnvironment env) {
        return (Map<String, Object>) env.getSource();
    }

    // --- viewer and entitlement errors

    private CatalogData.Viewer viewer(DataFetchingEnvironment env) {
        GraphQLContext ctx = env.getGraphQlContext();
        CatalogData.Viewer v = ctx.get("viewer");
        return v != null ? v : new CatalogData.Viewer();
    }

    private Object withTokenCheck(DataFetchingEnvironment env, Object value, CatalogData.Viewer v) {
        if (!v.invalidToken) return value;
        return DataFetcherResult.newResult().data(value).error(GraphqlErrorBuilder.newError(env)
                .message("The entitlement token is invalid or expired")
                .extensions(Map.of("code", INVALID_ENTITLEMENT_TOKEN)).build()).build();
    }

    private Object catalog(DataFetchingEnvironment env) {
        CatalogData.Viewer v = data.viewer(env.getArgument("deviceInfo"), env.getArgument("authorization"));
        env.getGraphQlContext().put("viewer", v);
        return withTokenCheck(env, new LinkedHashMap<String, Object>(), v);
    }

    private Object googlePlayReceipts(DataFetchingEnvironment env) {
        CatalogData.Viewer v = data.viewer(env.getArgument("deviceInfo"), env.getArgument("authorization"));
        return withTokenCheck(env, data.googlePlayReceipts(v, env.getArgument("receipts")), v);
    }

    private Map<String, Object> subscriptionCodes(List<String> codes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String code : codes) {
            out.add(Map.of("code", code, "valid", data.subscriptionCode(code) != null));
        }
        return Map.of("codes", out);
    }

    private Map<String, Object> appStatus() {
        Map<String, Object> status = new LinkedHashMap<>((Map<String, Object>) data.root.getOrDefault("appStatus", Map.of()));
        String kind = String.valueOf(status.getOrDefault("status", "AVAILABLE"));
        status.put("__typename", switch (kind) {
            case "UNAVAILABLE" -> "AppUnavailable";
            case "UPDATE_REQUIRED" -> "AppUpdateRequired";
            default -> "AppAvailable";
        });
        if (status.get("config") instanceof Map) {
            Map<String, Object> config = new LinkedHashMap<>((Map<String, Object>) status.get("config"));
            if (config.get("entitlementConfig") instanceof Map) {
                Map<String, Object> ec = new LinkedHashMap<>((Map<String, Object>) config.get("entitlementConfig"));
                ec.put("__typename", ec.containsKey("clientId") ? "OAuthConfig" : "EntitlementConfig");
                config.put("entitlementConfig", ec);
            }
            status.put("config", config);
        }
        return status;
    }

    // --- contents

    private Map<String, Object> purchaseData(DataFetchingEnvironment env, Map<String, Object> item) {
        Set<String> by = data.purchasedBy(viewer(env), item);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("purchased", data.entitled(viewer(env), item));
        m.put("purchasedBy", new ArrayList<>(by));
        return m;
    }

    /** Entitled viewers get the resources; others an empty list (preview resources are always given). */
    private Object resources(DataFetchingEnvironment env, String key) {
        Map<String, Object> item = source(env);
        if (key.equals("resources") && !data.entitled(viewer(env), item)) return List.of();
        return ((List<Map<String, Object>>) item.getOrDefault(key, List.of())).stream().map(r -> {
            Map<String, Object> copy = new LinkedHashMap<>(r);
            if (copy.get("url") instanceof String) copy.put("url", ((String) copy.get("url")).replace("{baseUrl}", data.baseUrl));
            return copy;
        }).toList();
    }

    private static List<Map<String, Object>> properties(Map<String, Object> item, Map<String, Object> filter) {
        List<Map<String, Object>> props = (List<Map<String, Object>>) item.getOrDefault("properties", List.of());
        if (filter == null) return props;
        return props.stream().filter(p -> Filters.matches(p, filter, (m, k) -> m.get(k))).toList();
    }

    private static List<Object> ids(Object o) {
        return o instanceof List ? (List<Object>) o : List.of();
    }

    private static List<Map<String, Object>> byIds(List<Map<String, Object>> items, Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids(ids)) {
            Map<String, Object> m = CatalogData.find(items, "id", id);
            if (m != null) out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> bundlesOf(Map<String, Object> post) {
        return data.contents.stream().filter(c -> "Bundle".equals(c.get("__typename"))
                && ids(c.get("contentIds")).contains(post.get("id"))).toList();
    }

    private List<Map<String, Object>> elements(Map<String, Object> collection) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : (List<Map<String, Object>>) collection.getOrDefault("elements", List.of())) {
            Map<String, Object> el = new LinkedHashMap<>();
            el.put("__typename", "ContentElement");
            el.put("content", data.content(e.get("contentId")));
            el.put("sortIndex", e.get("sortIndex"));
            out.add(el);
        }
        return out;
    }

    /** What a filter or sort key means for an item of the data file. */
    private Filters.Attributes attributes(DataFetchingEnvironment env) {
        return (item, key) -> switch (key) {
            case "publication" -> data.publication(item.get("publicationId"));
            case "purchased" -> !data.purchasedBy(viewer(env), item).isEmpty();
            case "taxonomies" -> byIds(data.list("taxonomies"), item.get("taxonomyIds"));
            case "contents" -> data.contents.stream().filter(c -> Objects.equals(c.get("publicationId"), item.get("id"))
                    || ids(c.get("taxonomyIds")).contains(item.get("id"))).toList();
            case "currentContentPublicationDate" -> data.contents.stream()
                    .filter(c -> Objects.equals(c.get("publicationId"), item.get("id")))
                    .map(c -> String.valueOf(c.get("publicationDate"))).max(String::compareTo).orElse(null);
            default -> item.get(key);
        };
    }

    private Object contents(DataFetchingEnvironment env, List<Map<String, Object>> items) {
        return listConnection(env, items);
    }

    private Object listConnection(DataFetchingEnvironment env, List<Map<String, Object>> items) {
        Filters.Attributes attrs = attributes(env);
        Map<String, Object> filter = env.getArgument("filter");
        List<Map<String, Object>> matching = items.stream().filter(i -> Filters.matches(i, filter, attrs)).toList();
        return connection(env, Filters.sort(matching, env.getArgument("sort"), attrs));
    }

    /** A Relay-style page: first/after (an opaque offset cursor), edges[].node, pageInfo, totalCount. */
    private static Map<String, Object> connection(DataFetchingEnvironment env, List<?> all) {
        Integer first = env.getArgument("first");
        String after = env.getArgument("after");
        int start = 0;
        if (after != null) {
            try {
                start = Integer.parseInt(new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8)
                        .replace("offset:", ""));
            } catch (IllegalArgumentException e) {
                start = all.size();
            }
        }
        start = Math.min(start, all.size());
        int end = first == null ? all.size() : Math.min(all.size(), start + Math.max(0, first));
        List<Map<String, Object>> edges = new ArrayList<>();
        for (Object node : all.subList(start, end)) edges.add(Map.of("node", node));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("hasNextPage", end < all.size());
        pageInfo.put("endCursor", end > start ? Base64.getEncoder().encodeToString(("offset:" + end).getBytes(StandardCharsets.UTF_8)) : after);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("pageInfo", pageInfo);
        c.put("totalCount", all.size());
        c.put("edges", edges);
        return c;
    }

    // --- search and path lookup

    private Object search(DataFetchingEnvironment env) {
        String phrase = String.valueOf(env.<Object>getArgument("searchPhrase")).toLowerCase(Locale.ROOT);
        List<String> words = List.of(phrase.trim().split("\\s+"));
        boolean all = Boolean.TRUE.equals(env.getArgument("findAllWords"));
        List<Object> fields = env.getArgument("searchFields");
        Filters.Attributes attrs = attributes(env);
        Map<String, Object> filter = env.getArgument("contentFilter");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> c : Filters.sort(data.contents, env.getArgument("sort"), attrs)) {
            if (!Filters.matches(c, filter, attrs)) continue;
            StringBuilder text = new StringBuilder();
            if (fields == null || fields.contains("CONTENT_NAME")) text.append(c.getOrDefault("name", "")).append(' ');
            if (fields == null || fields.contains("CONTENT_DESCRIPTION")) text.append(c.getOrDefault("description", "")).append(' ');
            if (fields == null || fields.contains("CUSTOM_TERMS")) text.append(c.getOrDefault("terms", "")).append(' ');
            List<Map<String, Object>> pages = new ArrayList<>();
            if (fields == null || fields.contains("CONTENT")) {
                text.append(c.getOrDefault("text", "")).append(' ');
                for (Map<String, Object> p : (List<Map<String, Object>>) c.getOrDefault("pages", List.of())) {
                    String t = String.valueOf(p.getOrDefault("text", "")).toLowerCase(Locale.ROOT);
                    if (words.stream().anyMatch(t::contains)) {
                        Map<String, Object> hit = new LinkedHashMap<>(p);
                        hit.put("excerpt", p.getOrDefault("text", ""));
                        pages.add(hit);
                        text.append(t).append(' ');
                    }
                }
            }
            String haystack = text.toString().toLowerCase(Locale.ROOT);
            boolean hit = all ? words.stream().allMatch(haystack::contains) : words.stream().anyMatch(haystack::contains);
            if (!hit) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            switch (String.valueOf(c.get("__typename"))) {
                case "Issue" -> {
                    r.put("__typename", "IssueSearchResult");
                    r.put("issue", c);
                    r.put("pages", pages);
                }
                case "Post" -> {
                    r.put("__typename", "PostSearchResult");
                    r.put("excerpt", c.getOrDefault("description", ""));
                    r.put("post", c);
                }
                default -> {
                    r.put("__typename", "BundleSearchResult");
                    r.put("bundle", c);
                    r.put("posts", List.of());
                }
            }
            results.add(r);
        }
        return connection(env, results);
    }

    private List<Map<String, Object>> lookup(List<String> segments) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String s : segments) {
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> t : data.list("taxonomies")) {
                if (s.equals(t.get("identifier"))) {
                    Map<String, Object> parent = CatalogData.find(data.list("taxonomies"), "id", t.get("parentId"));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("__typename", "TaxonomyMatch");
                    m.put("id", t.get("id"));
                    m.put("taxonomyType", t.getOrDefault("type", ""));
                    m.put("name", t.getOrDefault("name", ""));
                    m.put("identifier", s);
                    m.put("parentIdentifier", parent == null ? null : parent.get("identifier"));
                    matches.add(m);
                }
            }
            for (Map<String, Object> c : data.list("collections")) {
                if (s.equals(c.get("identifier"))) matches.add(Map.of("__typename", "CollectionMatch", "id", c.get("id"), "name", c.getOrDefault("name", "")));
            }
            for (Map<String, Object> c : data.contents) {
                if (s.equals(c.get("alias"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("__typename", "ContentMatch");
                    m.put("id", c.get("id"));
                    m.put("contentType", c.get("contentType"));
                    m.put("postType", c.get("postType"));
                    matches.add(m);
                }
            }
            for (Map<String, Object> r : data.list("redirects")) {
                if (s.equals(r.get("identifier"))) {
                    Map<String, Object> m = new LinkedHashMap<>(r);
                    m.put("__typename", "RedirectMatch");
                    m.put("redirectType", r.get("type"));
                    matches.add(m);
                }
            }
            out.add(Map.of("identifier", s, "matches", matches));
        }
        return out;
    }
}
