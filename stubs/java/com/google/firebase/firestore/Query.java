/*
 * Stand-in for com.google.firebase.firestore.Query (Cloud Firestore client). The filters, order and limit are
 * computed for real over the documents of FirebaseFirestore's data, with Firestore's rules: a document lacking
 * a filtered or ordered field is left out; values of different types order null < boolean < number < string
 * < array < map; ties fall back to the document id, in the direction of the last orderBy. A startAfter cursor
 * gives the values of the orderBy fields, in order; the documents at or before it are left out.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    static final Object MISSING = new Object();

    final FirebaseFirestore firestore;
    final String path;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;
    private final Object[] startAfter;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<Filter>(), new ArrayList<Order>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String path, List<Filter> filters, List<Order> orders, long limit,
                  Object[] startAfter) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query whereEqualTo(FieldPath fieldPath, Object value) {
        return withFilter(new Filter(fieldPath, false, value));
    }

    public Query whereArrayContains(FieldPath fieldPath, Object value) {
        return withFilter(new Filter(fieldPath, true, value));
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> newOrders = new ArrayList<>(orders);
        newOrders.add(new Order(FieldPath.fromDotSeparatedPath(field), direction));
        return new Query(firestore, path, filters, newOrders, limit, startAfter);
    }

    public Query limit(long limit) {
        return new Query(firestore, path, filters, orders, limit, startAfter);
    }

    public Query startAfter(Object... fieldValues) {
        return new Query(firestore, path, filters, orders, limit, fieldValues);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    // The data never changes, so the listener hears once, on the main looper, unless removed before.
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final boolean[] removed = {false};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!removed[0]) {
                    listener.onEvent(Query.this.run(), null);
                }
            }
        });
        return new ListenerRegistration() {
            @Override
            public void remove() {
                removed[0] = true;
            }
        };
    }

    private Query withFilter(Filter filter) {
        List<Filter> newFilters = new ArrayList<>(filters);
        newFilters.add(filter);
        return new Query(firestore, path, newFilters, orders, limit, startAfter);
    }

    private QuerySnapshot run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot document : firestore.documents(path)) {
            if (matches(document)) {
                result.add(document);
            }
        }
        final Direction lastDirection = orders.isEmpty() ? Direction.ASCENDING : orders.get(orders.size() - 1).direction;
        Collections.sort(result, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                for (Order order : orders) {
                    int c = compareValues(valueOf(a, order.field), valueOf(b, order.field));
                    if (c != 0) {
                        return order.direction == Direction.DESCENDING ? -c : c;
                    }
                }
                int c = a.getId().compareTo(b.getId());
                return lastDirection == Direction.DESCENDING ? -c : c;
            }
        });
        if (startAfter != null) {
            Iterator<QueryDocumentSnapshot> it = result.iterator();
            while (it.hasNext() && !isAfterCursor(it.next())) {
                it.remove();
            }
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return new QuerySnapshot(result);
    }

    // Whether the document comes after the startAfter cursor in the query's order.
    private boolean isAfterCursor(QueryDocumentSnapshot document) {
        for (int i = 0; i < startAfter.length && i < orders.size(); i++) {
            int c = compareValues(valueOf(document, orders.get(i).field), startAfter[i]);
            if (c != 0) {
                return (orders.get(i).direction == Direction.DESCENDING ? -c : c) > 0;
            }
        }
        return false;
    }

    private boolean matches(QueryDocumentSnapshot document) {
        for (Order order : orders) {
            if (valueOf(document, order.field) == MISSING) {
                return false;
            }
        }
        for (Filter filter : filters) {
            Object value = valueOf(document, filter.field);
            if (value == MISSING) {
                return false;
            }
            if (filter.arrayContains) {
                if (!(value instanceof List) || !containsValue((List<?>) value, filter.value)) {
                    return false;
                }
            } else if (compareValues(value, filter.value) != 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsValue(List<?> list, Object value) {
        for (Object element : list) {
            if (compareValues(element, value) == 0) {
                return true;
            }
        }
        return false;
    }

    private static Object valueOf(QueryDocumentSnapshot document, FieldPath field) {
        if (field == FieldPath.documentId()) {
            return document.getId();
        }
        return fieldValue(document.fields, field.segments);
    }

    // The value at a field path, or MISSING.
    static Object fieldValue(Map<String, Object> fields, List<String> segments) {
        Object node = fields;
        for (String segment : segments) {
            if (!(node instanceof Map) || !((Map<?, ?>) node).containsKey(segment)) {
                return MISSING;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    private static int typeOrder(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        if (value instanceof List) {
            return 4;
        }
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int ta = typeOrder(a);
        int tb = typeOrder(b);
        if (ta != tb) {
            return Integer.compare(ta, tb);
        }
        switch (ta) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            case 4: {
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                for (int i = 0; i < la.size() && i < lb.size(); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            }
            case 5: {
                Iterator<? extends Map.Entry<?, ?>> ia = new TreeMap<>((Map<?, ?>) a).entrySet().iterator();
                Iterator<? extends Map.Entry<?, ?>> ib = new TreeMap<>((Map<?, ?>) b).entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Map.Entry<?, ?> ea = ia.next();
                    Map.Entry<?, ?> eb = ib.next();
                    int c = ((String) ea.getKey()).compareTo((String) eb.getKey());
                    if (c == 0) {
                        c = compareValues(ea.getValue(), eb.getValue());
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
            default:
                return 0;
        }
    }

    private static class Filter {
        final FieldPath field;
        final boolean arrayContains;
        final Object value;

        Filter(FieldPath field, boolean arrayContains, Object value) {
            this.field = field;
            this.arrayContains = arrayContains;
            this.value = value;
        }
    }

    private static class Order {
        final FieldPath field;
        final Direction direction;

        Order(FieldPath field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }
}
