/*
 * Contract for running a URL with parameter and cookie maps; the result may be null.
 */
package com.sohu.passport.common;

import androidx.annotation.Nullable;

import java.util.Map;

public interface RequestExecutor {
  @Nullable
  String execute(String url, Map<String, String> params, Map<String, String> cookies) throws Exception;
}
