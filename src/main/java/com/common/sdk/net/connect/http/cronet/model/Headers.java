/*
 * Stores headers as one flat array that alternates names and values, so pair i sits in slots 2i
 * and 2i+1. A mutable Builder list collects pairs through add, set and removeAll, and build copies
 * that list into the array. newBuilder copies the pairs back the other way for editing. Lookups
 * compare names with equalsIgnoreCase: get scans from the end, so the last duplicate wins, while
 * values and toMultimap scan from the start, so values keep the order they were added in.
 */
package com.common.sdk.net.connect.http.cronet.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request/response headers for the cronet model, kept as an ordered list of name/value pairs.
 * Names are matched case-insensitively, as in okhttp's Headers.
 */
public final class Headers {

    private final String[] namesAndValues;

    Headers(Builder builder) {
        // Copies the list into a new array, so editing the Builder after build leaves this
        // instance unchanged.
        this.namesAndValues = builder.namesAndValues.toArray(new String[0]);
    }

    /**
     * A null map gives empty headers, and entries with a null key or value are skipped. Keys and
     * values are trimmed first, so a key that is all spaces trims to "" and makes
     * checkNameAndValue throw IllegalArgumentException.
     */
    public static Headers of(Map<String, String> headers) {
        Builder builder = new Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey().trim(), entry.getValue().trim());
                }
            }
        }
        return builder.build();
    }

    public String get(String name) {
        // The last value wins, as in okhttp.
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            // name must not be null, because it is the receiver of equalsIgnoreCase; a null name
            // throws NullPointerException.
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    public List<String> values(String name) {
        List<String> result = null;
        for (int i = 0, size = size(); i < size; i++) {
            if (name.equalsIgnoreCase(name(i))) {
                if (result == null) {
                    result = new ArrayList<>(2);
                }
                result.add(value(i));
            }
        }
        // Returns an empty list rather than null when no name matches; the caller cannot modify
        // the list it gets back.
        return result != null ? Collections.unmodifiableList(result) : Collections.<String>emptyList();
    }

    public Map<String, List<String>> toMultimap() {
        Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            // Keys are lower-cased and the map also ignores case, so "Set-Cookie" and "set-cookie"
            // pairs end up in one list under "set-cookie" in their original order; keys iterate in
            // alphabetical order.
            String name = name(i).toLowerCase(Locale.US);
            List<String> values = result.get(name);
            if (values == null) {
                values = new ArrayList<>(2);
                result.put(name, values);
            }
            values.add(value(i));
        }
        return result;
    }

    public Builder newBuilder() {
        Builder result = new Builder();
        // Copies the current pairs into a fresh builder, so edits to the builder do not affect
        // this instance.
        Collections.addAll(result.namesAndValues, namesAndValues);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0, size = size(); i < size; i++) {
            result.append(name(i)).append(": ").append(value(i)).append("\n");
        }
        return result.toString();
    }

    public static final class Builder {
        final List<String> namesAndValues = new ArrayList<>(20);

        public Builder add(String name, String value) {
            checkNameAndValue(name, value);
            namesAndValues.add(name);
            // Only the value is trimmed; the name is stored exactly as given.
            namesAndValues.add(value.trim());
            return this;
        }

        public Builder set(String name, String value) {
            checkNameAndValue(name, value);
            // Removing every existing pair first means set leaves exactly one pair for the name,
            // and that pair goes at the end of the list.
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i); // name
                    namesAndValues.remove(i); // value
                    // After a pair is removed, the next pair shifts down into slot i; stepping
                    // back 2 before the loop adds 2 makes that slot get checked. For [A,1,A,2],
                    // both pairs are removed.
                    i -= 2;
                }
            }
            return this;
        }

        public String get(String name) {
            // Scans from the last pair, like Headers.get, so the value added most recently is
            // returned.
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    return namesAndValues.get(i + 1);
                }
            }
            return null;
        }

        public Headers build() {
            return new Headers(this);
        }

        private static void checkNameAndValue(String name, String value) {
            if (name == null) throw new NullPointerException("name == null");
            // Empty names are rejected, but an empty value is allowed.
            if (name.isEmpty()) throw new IllegalArgumentException("name is empty");
            if (value == null) throw new NullPointerException("value for name " + name + " == null");
        }
    }
}
