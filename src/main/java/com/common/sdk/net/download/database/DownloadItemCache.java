/*
 * Holds one process-wide map of download tasks by key. The map is filled from the database
 * whenever it is read while empty, and getAllItems hands out a shallow copy for iteration.
 */
package com.common.sdk.net.download.database;

import com.common.sdk.net.a.request.task.ApkDownloadTask;

import java.util.HashMap;

public class DownloadItemCache
{
  private static final HashMap<String, ApkDownloadTask> items = new HashMap<>();

  public static HashMap<String, ApkDownloadTask> getAllItems()
  {
    return (HashMap)getItemMap().clone();
  }

  protected static HashMap<String, ApkDownloadTask> getItemMap()
  {
    HashMap<String, ApkDownloadTask> map = items;
    // lazily filled from the database on first access
    if (map.isEmpty())
      DownloadDatabase2.loadItems(map);
    return map;
  }
}
