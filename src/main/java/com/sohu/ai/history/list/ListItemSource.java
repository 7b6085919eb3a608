/*
 * Empty marker interface used as the parameter type of the ListBuilder methods.
 */
package com.sohu.ai.history.list;

public interface ListItemSource {
}
