/*
 * Keeps the download queue, the table of tasks being worked on, the cached task map and the
 * database in step. Every public method takes the DownloadDatabase.class lock, and that lock is
 * reentrant, so addDownload can call deleteDownload and itself. Adding caches a task, marks it
 * waiting, queues it and saves it. Deleting marks and saves the task, unlinks it from the map and
 * queue, then removes its file and row. Outcomes reach listeners through DownloadCallbackManager
 * as numeric codes, with 60000 for success. restoreDownloads has to run first, because it stores
 * the queue and table that deleteDownload and resumeDownload read.
 */
package com.common.sdk.net.download.database;

import com.common.sdk.net.download.callback.error.CallbackEnum;
import com.common.sdk.net.download.observer.DownloadCallbackManager;
import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.a.util.DownloadFiles;
import com.common.sdk.net.a.util.TaskPriorityComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class DownloadTaskStore
{
  /**
   * Set only by restoreDownloads. Methods that take a queue or table parameter use that parameter
   * instead of these fields.
   */
  private static BlockingQueue<ApkDownloadTask> queue;
  private static Hashtable<String, ApkDownloadTask> waitingTable;

  /**
   * Returns 60000 once the task is queued. Returns 60001 when its key is already cached and the
   * cached task is kept. Returns 60002 when enqueueDownload adds nothing. A cached task that was
   * marked deleted, or whose file is missing, is deleted and re-added instead, and that path
   * returns 60000 whatever the re-add produced.
   */
  public static int addDownload(ApkDownloadTask task, BlockingQueue<ApkDownloadTask> queue, Hashtable<String, ApkDownloadTask> waitingTable)
  {
    synchronized (DownloadDatabase.class)
    {
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getItemMap();
      if (map.containsKey(task.getKey()))
      {
        ApkDownloadTask existing = map.get(task.getKey());
        // A request with higher priority raises the cached task to priority 10 and saves it, but
        // the call still reports 60001.
        if (existing.getDownloadPriority() < task.getDownloadPriority())
        {
          existing.setDownloadPriority(10);
          DownloadDatabase2.saveItemAndGetId(existing);
        }
        else
        {
          if (existing.isDeleteDownload())
          {
            // deleteDownload drops the key from the cache, so the recursive call takes the
            // new-task path with the old task object.
            deleteDownload(existing, waitingTable);
            addDownload(existing, queue, waitingTable);
            return 60000;
          }
          if (existing.getDownloadFilePath() == null || !existing.getDownloadFilePath().exists())
          {
            deleteDownload(existing, waitingTable);
            addDownload(existing, queue, waitingTable);
            return 60000;
          }
        }
        DownloadCallbackManager.getInstance().dispatchFailedToAll(60001, CallbackEnum.FAILED_DOWNLOAD, existing);
        return 60001;
      }
      // The task is cached before it is queued, so a failed enqueue still leaves it in the map.
      DownloadItemCache.getItemMap().put(task.getKey(), task);
      if (enqueueDownload(queue, waitingTable, task) > 0L)
      {
        DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.DID_ADD_DOWNLOAD_ITEM, task);
        // Runs after the add event, so a new task that is not silent can pause a silent one.
        pauseActiveDownload(waitingTable, task);
        return 60000;
      }
      DownloadCallbackManager.getInstance().dispatchFailedToAll(60002, CallbackEnum.FAILED_DOWNLOAD, task);
      return 60002;
    }
  }

  private static long enqueueDownload(BlockingQueue<ApkDownloadTask> queue, Hashtable<String, ApkDownloadTask> waitingTable, ApkDownloadTask task)
  {
    // Hashtable.contains compares values rather than keys, so this tests whether the same task is
    // already in the table.
    if ((queue.contains(task)) || (waitingTable.contains(task)))
      return -1L;
    task.waitDownload();
    queue.add(task);
    // Returns the saveItemAndGetId result, so a 0 from a swallowed database error counts as
    // failure in addDownload.
    return DownloadDatabase2.saveItemAndGetId(task);
  }

  public static long saveItem(ApkDownloadTask task)
  {
    synchronized (DownloadDatabase.class)
    {
      long result = DownloadDatabase2.insertOrUpdateItem(task);
      return result;
    }
  }

  public static void restartDownload(ApkDownloadTask task, BlockingQueue<ApkDownloadTask> queue, Hashtable<String, ApkDownloadTask> waitingTable)
  {
    synchronized (DownloadDatabase.class)
    {
      // A cached task is fully deleted, file and row included, and then added again. In both
      // branches the code returned by addDownload is discarded.
      if (DownloadItemCache.getItemMap().containsKey(task.getKey()))
      {
        deleteDownload(task, waitingTable);
        addDownload(task, queue, waitingTable);
      }
      else
      {
        addDownload(task, queue, waitingTable);
      }
    }
  }

  public static void removeFailedDownload(ApkDownloadTask task)
  {
    synchronized (DownloadDatabase.class)
    {
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getItemMap();
      // values().remove drops only the first entry equal to the task. The 30001 failure event is
      // sent whether or not anything was removed.
      if (map.containsValue(task))
        map.values().remove(task);
      DownloadCallbackManager.getInstance().dispatchFailedToAll(30001, CallbackEnum.FAILED_DOWNLOAD, task);
      return;
    }
  }

  public static int deleteDownload(ApkDownloadTask task, Hashtable<String, ApkDownloadTask> waitingTable)
  {
    synchronized (DownloadDatabase.class)
    {
      String key = task.getKey();
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getItemMap();
      if (map.containsKey(key))
      {
        DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.WILL_DELETE_DOWNLOAD_ITEM, task);
        ApkDownloadTask existing = map.get(key);
        existing.deleteDownload();
        // The task is saved in its deleted state before the row delete. If deleteItem then removes
        // nothing, the row stays marked deleted and the call returns 30003.
        DownloadDatabase2.saveItemAndGetId(existing);
        map.remove(key);
        // A task in the table is being worked on, so it is only flagged canceled. Otherwise it is
        // pulled from the stored queue.
        if (waitingTable.contains(existing))
          existing.setCanceled(true);
        else
          removeFromQueue(queue, existing);
        notifyNextDownload(queue);
        DownloadFiles.deleteFile(existing.getDownloadFilePath());
        if (DownloadDatabase2.deleteItem(existing) > 0)
        {
          DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.DID_DELETE_DOWNLOAD_ITEM, task);
          return 60000;
        }
        DownloadCallbackManager.getInstance().dispatchFailedToAll(30003, CallbackEnum.FAILED_DOWNLOAD, task);
        return 30003;
      }
      // When the key is not cached, nothing is changed and 60002 is returned.
      return 60002;
    }
  }

  public static int clearDeletedDownload(ApkDownloadTask task)
  {
    synchronized (DownloadDatabase.class)
    {
      String key = task.getKey();
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getItemMap();
      // Matches the task by value, then fetches the entry by key. Only an entry already marked
      // deleted is removed from both the database and the map. The return is 60002 in every case.
      if (map.containsValue(task))
      {
        ApkDownloadTask existing = map.get(key);
        if (existing.isDeleteDownload())
        {
          DownloadDatabase2.deleteItem(existing);
          map.remove(key);
          DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.DID_DELETE_DOWNLOAD_ITEM, task);
        }
      }
      return 60002;
    }
  }

  public static void removeDownloadItem(ApkDownloadTask task)
  {
    synchronized (DownloadDatabase.class)
    {
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getItemMap();
      if (map.containsValue(task))
        map.values().remove(task);
      // The 30002 failure event is sent whether or not the task was cached.
      DownloadCallbackManager.getInstance().dispatchFailedToAll(30002, CallbackEnum.FAILED_DOWNLOAD, task);
      return;
    }
  }

  private static long removeFromQueue(BlockingQueue<ApkDownloadTask> queue, ApkDownloadTask task)
  {
    if (!queue.contains(task))
      return -1L;
    queue.remove(task);
    // Saves the task again after removing it from the queue. -1 means it was not queued.
    return DownloadDatabase2.saveItemAndGetId(task);
  }

  public static List<ApkDownloadTask> getDownloadList()
  {
    synchronized (DownloadDatabase.class)
    {
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getAllItems();
      ArrayList<ApkDownloadTask> list = new ArrayList<>();
      // Returns null rather than an empty list when nothing is cached. A cache that holds only
      // type 2 tasks yields an empty list.
      if (map.isEmpty())
        return null;
      Iterator<Map.Entry<String, ApkDownloadTask>> iterator = map.entrySet().iterator();
      while (iterator.hasNext())
      {
        ApkDownloadTask item = iterator.next().getValue();
        // type 2 entries are generic file downloads and are not listed
        if (item.getType() != 2)
          list.add(item);
      }
      Collections.sort(list, new TaskPriorityComparator());
      return list;
    }
  }

  private static void notifyNextDownload(BlockingQueue<ApkDownloadTask> queue)
  {
    ApkDownloadTask next = queue.peek();
    if (next != null)
      DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.GET_NEXT_DOWNLOAD_INFO, next);
  }

  public static void restoreDownloads(BlockingQueue<ApkDownloadTask> waitingQueue, Hashtable<String, ApkDownloadTask> hashtable)
  {
    // These fields are stored before the lock is taken.
    queue = waitingQueue;
    waitingTable = hashtable;
    synchronized (DownloadDatabase.class)
    {
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getAllItems();
      Iterator<Map.Entry<String, ApkDownloadTask>> iterator = map.entrySet().iterator();
      while (iterator.hasNext())
      {
        ApkDownloadTask item = iterator.next().getValue();
        // Only started, stopped or waiting tasks are requeued, and each one is marked waiting and
        // saved again.
        if ((item.isStartDownload()) || (item.isStopDownload()) || (item.isWaitDownload()))
          enqueueDownload(waitingQueue, hashtable, item);
      }
    }
  }

  // A task that is not a silent download (priority 5) pauses the first silent one in the table.
  private static void pauseActiveDownload(Hashtable<String, ApkDownloadTask> waitingTable, ApkDownloadTask task)
  {
    if (task.getDownloadPriority() == 5)
      return;
    // Hashtable methods lock on the table itself, so holding its monitor keeps this iteration and
    // removal consistent with other users of the table.
    synchronized (waitingTable)
    {
      Iterator<Map.Entry<String, ApkDownloadTask>> iterator = waitingTable.entrySet().iterator();
      while (iterator.hasNext())
      {
        ApkDownloadTask item = iterator.next().getValue();
        if (item.getDownloadPriority() != 5)
          continue;
        // Only the first silent task found, in Hashtable iteration order, is removed from the
        // table and paused.
        iterator.remove();
        item.pauseSilenceDownload();
        DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.WILL_PAUSE_DOWNLOAD_ITEM, item);
        break;
      }
    }
  }

  /**
   * A silently paused task is unpaused before it is requeued. A task already in the queue or the
   * table stays where it is, and an unknown key does nothing.
   */
  public static void resumeDownload(ApkDownloadTask task)
  {
    synchronized (DownloadDatabase.class)
    {
      String key = task.getKey();
      HashMap<String, ApkDownloadTask> map = DownloadItemCache.getItemMap();
      if (map.containsKey(key))
      {
        ApkDownloadTask existing = map.get(key);
        if (existing.isSilenceDownloadPause())
          existing.unPauseSilenceDownload();
        enqueueDownload(queue, waitingTable, existing);
      }
      return;
    }
  }
}
