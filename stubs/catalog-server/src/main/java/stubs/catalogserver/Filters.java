/*
 * Stand-in catalog server: evaluates the catalog's filter and sort inputs (ContentFilter,
 * PublicationFilter, TaxonomyFilter, StringFilter, MapFilter, list filters, comparators) against
 * the data file's items, the way the app's queries send them (AND/OR, value/values, operation,
 * negated, sort by index/name/date/property).
 */
package stubs.catalogserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
final class Filters {

    /** Gives the value a filter key means for an item (a map, a list of maps, or a scalar). */
    interface Attributes {
        Object get(Map<String, Object> item, String key);
    }

    private Filters() {
    }

    static boolean matches(Map<String, Object> item, Map<String, Object> filter, Attributes attrs) {
        if (filter == null) return true;
        for (Map.Entry<String, Object> e : filter.entrySet()) {
            String key = e.getKey();
            Object f = e.getValue();
            if (f == null) continue;
            boolean ok;
            switch (key) {
                case "AND" -> ok = ((List<Map<String, Object>>) f).stream().allMatch(g -> matches(item, g, attrs));
                case "OR" -> ok = ((List<Map<String, Object>>) f).stream().anyMatch(g -> matches(item, g, attrs));
                case "properties" -> ok = mapFilter((List<Map<String, Object>>) attrs.get(item, key), (Map<String, Object>) f);
                case "authors" -> ok = authors((List<Map<String, Object>>) attrs.get(item, key), (Map<String, Object>) f);
                default -> ok = field(attrs.get(item, key), (Map<String, Object>) f, attrs);
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean field(Object value, Map<String, Object> f, Attributes attrs) {
        if (f.containsKey("content") || f.containsKey("size")) return listFilter(value, f, attrs);
        if (value instanceof Map) return matches((Map<String, Object>) value, f, attrs);
        return leaf(value, f);
    }

    /** StringFilter, IntFilter, DateFilter and the {value, negated} filters. */
    static boolean leaf(Object value, Map<String, Object> f) {
        String operation = f.get("operation") == null ? "EQUAL" : f.get("operation").toString();
        boolean r;
        if (f.get("values") instanceof List) {
            r = ((List<Object>) f.get("values")).stream().anyMatch(v -> op(value, v, operation));
        } else if (f.get("value") != null) {
            r = op(value, f.get("value"), operation);
        } else {
            r = true;
        }
        return r != Boolean.TRUE.equals(f.get("negated"));
    }

    private static boolean op(Object value, Object wanted, String operation) {
        if (value instanceof List) return ((List<Object>) value).stream().anyMatch(v -> op(v, wanted, operation));
        if (value == null) return false;
        String a = value.toString();
        String b = wanted.toString();
        return switch (operation) {
            case "CONTAINS" -> a.toLowerCase().contains(b.toLowerCase());
            case "STARTS_WITH" -> a.startsWith(b);
            case "REGEX" -> Pattern.compile(b).matcher(a).find();
            case "GREATER_THAN" -> compare(a, b) > 0;
            case "GREATER_THAN_OR_EQUAL" -> compare(a, b) >= 0;
            case "LESS_THAN" -> compare(a, b) < 0;
            case "LESS_THAN_OR_EQUAL" -> compare(a, b) <= 0;
            default -> a.equals(b) || (isNumber(a) && isNumber(b) && compare(a, b) == 0);
        };
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static int compare(Object x, Object y) {
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        String a = x.toString(), b = y.toString();
        if (isNumber(a) && isNumber(b)) return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        return a.compareTo(b);
    }

    /** StringListFilter, TaxonomyListFilter, ContentListFilter: {content: {operation, value}, size, negated}. */
    private static boolean listFilter(Object value, Map<String, Object> f, Attributes attrs) {
        List<Object> elements = value instanceof List ? (List<Object>) value : value == null ? List.of() : List.of(value);
        boolean r = true;
        if (f.get("content") instanceof Map) {
            Map<String, Object> content = (Map<String, Object>) f.get("content");
            Map<String, Object> inner = (Map<String, Object>) content.get("value");
            Function<Object, Boolean> test = el -> inner == null || (el instanceof Map
                    ? matches((Map<String, Object>) el, inner, attrs) : leaf(el, inner));
            r = "CONTAINS_ONLY".equals(content.get("operation"))
                    ? !elements.isEmpty() && elements.stream().allMatch(test::apply)
                    : elements.stream().anyMatch(test::apply);
        }
        if (f.get("size") instanceof Map) r &= leaf(elements.size(), (Map<String, Object>) f.get("size"));
        return r != Boolean.TRUE.equals(f.get("negated"));
    }

    /** MapFilter: some property whose key and value match. */
    private static boolean mapFilter(List<Map<String, Object>> properties, Map<String, Object> f) {
        List<Map<String, Object>> props = properties == null ? List.of() : properties;
        String keyOp = f.get("keyOperation") == null ? "EQUAL" : f.get("keyOperation").toString();
        String valueOp = f.get("operation") == null ? "EQUAL" : f.get("operation").toString();
        boolean r = props.stream().anyMatch(p -> {
            boolean keyOk = f.get("key") == null || op(p.get("key"), f.get("key"), keyOp);
            boolean valueOk = f.get("values") instanceof List
                    ? ((List<Object>) f.get("values")).stream().anyMatch(v -> op(p.get("value"), v, valueOp))
                    : f.get("value") == null || op(p.get("value"), f.get("value"), valueOp);
            return keyOk && valueOk;
        });
        return r != Boolean.TRUE.equals(f.get("negated"));
    }

    private static boolean authors(List<Map<String, Object>> authors, Map<String, Object> f) {
        List<Map<String, Object>> list = authors == null ? List.of() : authors;
        Function<Map<String, Object>, Boolean> test = a ->
                (!(f.get("name") instanceof Map) || leaf(a.get("name"), (Map<String, Object>) f.get("name")))
                        && (!(f.get("email") instanceof Map) || leaf(a.get("email"), (Map<String, Object>) f.get("email")));
        boolean r = "CONTAINS_ONLY".equals(f.get("operation"))
                ? !list.isEmpty() && list.stream().allMatch(test::apply)
                : list.stream().anyMatch(test::apply);
        return r != Boolean.TRUE.equals(f.get("negated"));
    }

    /** Sorts by the comparators in order: [{index: {direction}}, {property: {key, direction}}, …]. */
    static List<Map<String, Object>> sort(List<Map<String, Object>> items, List<Map<String, Object>> comparators,
                                          Attributes attrs) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        if (comparators == null || comparators.isEmpty()) return out;
        Comparator<Map<String, Object>> c = (x, y) -> 0;
        for (Map<String, Object> comparator : comparators) {
            for (Map.Entry<String, Object> e : comparator.entrySet()) {
                if (e.getValue() == null) continue;
                Map<String, Object> how = (Map<String, Object>) e.getValue();
                String key = e.getKey();
                Comparator<Map<String, Object>> one;
                if (key.equals("relevance")) {
                    continue;
                } else if (key.equals("property")) {
                    String pk = String.valueOf(how.get("key"));
                    one = (x, y) -> compare(property(x, pk), property(y, pk));
                } else {
                    one = (x, y) -> compare(attrs.get(x, key), attrs.get(y, key));
                }
                if ("DESC".equals(how.get("direction"))) one = one.reversed();
                c = c.thenComparing(one);
            }
        }
        out.sort(c);
        return out;
    }

    private static Object property(Map<String, Object> item, String key) {
        Object props = item.get("properties");
        if (props instanceof List) {
            for (Map<String, Object> p : (List<Map<String, Object>>) props) {
                if (key.equals(p.get("key"))) return p.get("value");
            }
        }
        return null;
    }
}
