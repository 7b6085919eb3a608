/*
 * Static helpers that take a ListItemSource and return a typed list; both return null for every
 * input, so callers must check for null.
 */
package com.sohu.ai.history.list;

import java.util.List;

public final class ListBuilder {

    public static <T> List<T> buildPrimaryList(ListItemSource source) {
        return null;
    }

    public static <T> List<T> buildSecondaryList(ListItemSource source) {
        return null;
    }
}
