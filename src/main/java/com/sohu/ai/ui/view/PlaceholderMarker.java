/*
 * Declares an empty marker interface with no constants or methods.
 */
package com.sohu.ai.ui.view;

public interface PlaceholderMarker {

}
