/*
 * Reads and writes download tasks in the file_detailed table through the DownloadDatabase
 * singleton. Saving turns a task into column values with toContentValues, updates the rows that
 * match its key, and inserts a new row only when no row matched. Deleting removes rows by key and
 * then marks the task deleted. loadItems rebuilds tasks from every row into a map the caller
 * supplies, choosing the task class by the type column. Database errors are logged through
 * DownloadLog and returned as 0 rather than thrown, and no method here takes a lock.
 */
package com.common.sdk.net.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.a.request.task.GenericDownloadTask;
import com.common.sdk.net.a.util.DownloadFiles;
import com.common.sdk.net.a.util.DownloadLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;

@NBSInstrumented
public class DownloadDatabase2
{
  /**
   * Tries an update by key first and inserts only when no row matched. Returns 0 when either write
   * succeeds and also after a logged exception. The only other result is a non-positive insert
   * result, such as the -1 that SQLiteDatabase.insert gives on error.
   */
  protected static long insertOrUpdateItem(ApkDownloadTask task)
  {
    ContentValues values = toContentValues(task);
    try
    {
      if (updateByKey(task.getKey(), values) <= 0L)
      {
        long inserted = insertItem(values);
        if (inserted <= 0L)
          return inserted;
      }
    }
    catch (Exception e)
    {
      DownloadLog.logThrowable(e);
    }
    return 0L;
  }

  /**
   * Returns the number of rows removed, or 0 after a logged exception. The task is marked deleted
   * after the row delete even when no row matched, but not when the delete throws.
   */
  protected static int deleteItem(ApkDownloadTask task)
  {
    try
    {
      int deleted = deleteByKey(task.getKey());
      task.deletedDownload();
      return deleted;
    }
    catch (Exception e)
    {
      DownloadLog.logThrowable(e);
    }
    return 0;
  }

  /**
   * The key column has no unique constraint, so every row with this key is deleted.
   */
  private static int deleteByKey(String key)
  {
    SQLiteDatabase db = DownloadDatabase.getInstance().getWritableDatabase();
    String[] whereArgs = new String[] { key };
    if (!(db instanceof SQLiteDatabase))
      return db.delete("file_detailed", "key = ?", whereArgs);
    return NBSSQLiteInstrumentation.delete(db, "file_detailed", "key = ?", whereArgs);
  }

  /**
   * Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
   */
  private static long insertItem(ContentValues values)
  {
    SQLiteDatabase db = DownloadDatabase.getInstance().getWritableDatabase();
    if (!(db instanceof SQLiteDatabase))
      return db.insert("file_detailed", null, values);
    return NBSSQLiteInstrumentation.insert(db, "file_detailed", null, values);
  }

  /**
   * Ordering by time is lost in the HashMap. Rows whose type is not 1 or 2 are skipped. A null
   * download_time reads as 0; a non-numeric one makes parseLong throw, which ends the load there
   * and keeps the rows already read.
   */
  protected static void loadItems(HashMap<String, ApkDownloadTask> cacheMap)
  {
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = DownloadDatabase.getInstance().getReadableDatabase();
      SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("file_detailed");
      // Rows come back in descending download_time order. Because put overwrites, a key that
      // appears on several rows keeps the last row read.
      cursor = builder.query(db, new String[] { "key", "type", "state", "download_path", "filesize", "thread_num", "already_size", "sd_path", "download_time", "isbuild", "version_code", "file_name", "download_priority", "package_name", "download_path_two", "cate_code", "icon_pic_path", "suffix_name", "download_source" }, null, null, null, null, "download_time DESC", null);
      while (cursor.moveToNext())
      {
        String key = cursor.getString(0);
        int type = cursor.getInt(1);
        int state = cursor.getInt(2);
        String downloadPath = cursor.getString(3);
        long fileSize = cursor.getLong(4);
        int threadNum = cursor.getInt(5);
        int alreadySize = cursor.getInt(6);
        cursor.getString(7);
        String downloadTime = cursor.isNull(8) ? "0" : cursor.getString(8);
        int isbuild = cursor.getInt(9);
        int versionCode = cursor.getInt(10);
        String fileName = cursor.getString(11);
        int downloadPriority = cursor.getInt(12);
        String packageName = cursor.getString(13);
        String downloadPathTwo = cursor.getString(14);
        long cateCode = cursor.getLong(15);
        String iconPicPath = cursor.getString(16);
        String suffixName = cursor.getString(17);
        int downloadSource = cursor.getInt(18);
        // A source of 0 is replaced by 1001.
        if (downloadSource == 0)
          downloadSource = 1001;
        // type 1: apk download, type 2: generic file download
        if (type == 1)
        {
          ApkDownloadTask apkTask = new ApkDownloadTask(downloadSource, cateCode, packageName, versionCode, downloadPath, downloadPriority);
          apkTask.setState(state);
          apkTask.setFileSize(fileSize);
          apkTask.setThreadNum(threadNum);
          apkTask.setAlreadyDownloadSize(alreadySize);
          apkTask.setRequestStartTime(Long.parseLong(downloadTime));
          apkTask.setIsbuild(isbuild);
          apkTask.setFileName(fileName);
          apkTask.setDownloadPathTwo(downloadPathTwo);
          apkTask.setIconPicPath(iconPicPath);
          int percentage = 0;
          // Uses long arithmetic so that 100 times a large size cannot overflow. For example, 512
          // of 2048 bytes gives 100*512/2048 = 25, and a size of 0 leaves the percentage at 0.
          if (apkTask.getFileSize() != 0L)
            percentage = (int)(100L * apkTask.getAlreadyDownloadSize() / apkTask.getFileSize());
          apkTask.setDownloadPercentage(percentage);
          // A task with progress is cached only if its partial file still exists on disk. Its row
          // stays in the table either way.
          if ((alreadySize == 0) || ((alreadySize > 0) && (DownloadFiles.fileExists(apkTask.getDownloadFilePath()))))
            cacheMap.put(key, apkTask);
        }
        else if (type == 2)
        {
          GenericDownloadTask genericTask = new GenericDownloadTask(downloadSource, downloadPath, suffixName);
          genericTask.setState(state);
          genericTask.setFileSize(fileSize);
          genericTask.setThreadNum(threadNum);
          genericTask.setAlreadyDownloadSize(alreadySize);
          genericTask.setRequestStartTime(Long.parseLong(downloadTime));
          genericTask.setIsbuild(isbuild);
          genericTask.setFileName(fileName);
          genericTask.setSuffixName(suffixName);
          genericTask.setDownloadPathTwo(downloadPathTwo);
          int percentage = 0;
          if (genericTask.getFileSize() != 0L)
            percentage = (int)(100L * genericTask.getAlreadyDownloadSize() / genericTask.getFileSize());
          genericTask.setDownloadPercentage(percentage);
          // Uses the same keep rule as apk tasks.
          if ((alreadySize == 0) || ((alreadySize > 0) && (DownloadFiles.fileExists(genericTask.getDownloadFilePath()))))
            cacheMap.put(key, genericTask);
        }
      }
    }
    catch (Exception e)
    {
      DownloadLog.logThrowable(e);
    }
    finally
    {
      // Closing in finally keeps the cursor from leaking when the loop throws part way through.
      if (cursor != null)
      {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          DownloadLog.logThrowable(e);
        }
      }
    }
  }

  /**
   * Zero and empty fields are left out, so an update keeps whatever those columns already hold,
   * while an insert leaves them null. For example, a task with file size 0 leaves an earlier
   * filesize in place. key, type, state, download_path, isbuild, version_code, cate_code,
   * package_name and already_size are always written.
   */
  private static ContentValues toContentValues(ApkDownloadTask task)
  {
    ContentValues values = new ContentValues();
    values.put("key", task.getKey());
    values.put("type", Integer.valueOf(task.getType()));
    values.put("state", Integer.valueOf(task.getState()));
    String downloadPath = task.getDownloadPath();
    values.put("download_path", downloadPath);
    if (task.getFileSize() != 0L)
      values.put("filesize", Long.valueOf(task.getFileSize()));
    if (task.getThreadNum() != 0)
      values.put("thread_num", Integer.valueOf(task.getThreadNum()));
    // sd_path stores the string form of the download file path, and is skipped when that path is
    // null or empty.
    if ((task.getDownloadFilePath() != null) && (!TextUtils.isEmpty(task.getDownloadFilePath().toString())))
      values.put("sd_path", task.getDownloadFilePath().toString());
    // Written as a number into a char column, then read back as a string by loadItems and parsed
    // with Long.parseLong.
    if (task.getRequestStartTime() != 0L)
      values.put("download_time", Long.valueOf(task.getRequestStartTime()));
    if (task.getDownloadSource() != 0L)
      values.put("download_source", Long.valueOf(task.getDownloadSource()));
    values.put("isbuild", Integer.valueOf(task.getIsbuild()));
    values.put("version_code", Integer.valueOf(task.getVersionCode()));
    if (!TextUtils.isEmpty(task.getSuffixName()))
      values.put("suffix_name", task.getSuffixName());
    if (!TextUtils.isEmpty(task.getFileName()))
      values.put("file_name", task.getFileName());
    if (task.getDownloadPriority() != 0)
      values.put("download_priority", Integer.valueOf(task.getDownloadPriority()));
    if (!TextUtils.isEmpty(task.getDownloadPathTwo()))
      values.put("download_path_two", task.getDownloadPathTwo());
    values.put("cate_code", Long.valueOf(task.getCateCode()));
    values.put("package_name", task.getPackageName());
    if (!TextUtils.isEmpty(task.getIconPicPath()))
      values.put("icon_pic_path", task.getIconPicPath());
    values.put("already_size", Long.valueOf(task.getAlreadyDownloadSize()));
    return values;
  }

  // Returns the updated row count, or the inserted row id when nothing was updated.
  protected static long saveItemAndGetId(ApkDownloadTask task)
  {
    ContentValues values = toContentValues(task);
    // Stays 0 if the update throws, so 0 also signals a logged failure.
    long result = 0L;
    try
    {
      result = updateByKey(task.getKey(), values);
      if (result <= 0L)
        result = insertItem(values);
    }
    catch (Exception e)
    {
      DownloadLog.logThrowable(e);
    }
    return result;
  }

  /**
   * Returns the number of rows changed. Because key is not unique, that count can exceed 1.
   */
  private static int updateByKey(String key, ContentValues values)
  {
    StringBuffer buffer = new StringBuffer().append("key").append(" = ?");
    SQLiteDatabase db = DownloadDatabase.getInstance().getWritableDatabase();
    String whereClause = buffer.toString();
    String[] whereArgs = new String[] { key };
    if (!(db instanceof SQLiteDatabase))
      return db.update("file_detailed", values, whereClause, whereArgs);
    return NBSSQLiteInstrumentation.update(db, "file_detailed", values, whereClause, whereArgs);
  }
}
