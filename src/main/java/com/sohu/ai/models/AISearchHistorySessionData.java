/*
 * Holds the list of AISearchHistorySessionItem entries for a session-list response; the list is
 * null until setItems runs.
 */
package com.sohu.ai.models;

import java.util.List;

public class AISearchHistorySessionData {
    private List<AISearchHistorySessionItem> items;

    public List<AISearchHistorySessionItem> getItems() {
        return items;
    }

    public void setItems(List<AISearchHistorySessionItem> items) {
        this.items = items;
    }
}
