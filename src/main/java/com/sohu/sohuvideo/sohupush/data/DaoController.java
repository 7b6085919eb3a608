/*
 * Keeps one shared entry point for writing, updating, reading and deleting chat sessions in the
 * database that SocketDatabase.getInstance(context) returns. The plain insert, update and delete
 * methods hand their work to the ExecutorService given to setExecutor and return at once. The
 * "Immediately" and "Sync" methods call the DAO on the caller's own thread. getAllSessionListSync2
 * does both: it runs the query on the executor and blocks the caller until the result arrives or a
 * timeout passes. setExecutor must be called before any executor-based method, because executor
 * starts as null and submit on null throws NullPointerException.
 */
package com.sohu.sohuvideo.sohupush.data;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sohupush.bean.Session;
import com.sohu.sohuvideo.sohupush.bean.SimplifySession;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class DaoController {

    private static final String TAG = "DaoController";

    /**
     * Shared by every asynchronous method. Tasks run in whatever order this executor schedules
     * them, so with more than one worker thread an insert followed by an update of the same
     * session is not guaranteed to reach the database in that order.
     */
    private ExecutorService executor;

    /**
     * Initialization-on-demand holder: the instance is built when getInstance first loads this
     * class, and JVM class loading makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {

        private static DaoController instance = new DaoController();
    }

    public static DaoController getInstance() {
        return SingletonHolder.instance;
    }

    private DaoController() {
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public void insert(final Context context, final Session session) {
        LogUtils.d(TAG, "dev--------insert(): ");
        // Taken on the caller's thread, so the cost logged in run() covers the time spent queued
        // on the executor plus the database write.
        final long startTime = System.currentTimeMillis();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The Session object is captured by reference, so any field the caller changes
                // after submit, but before this runs, is what gets written.
                SocketDatabase.getInstance(context).getSessionDao().insertSession(session);
                long costInner = System.currentTimeMillis() - startTime;
                LogUtils.d(TAG, "dev--------insert run(): cost = " + costInner +
                        ", session_id = " + session.session_id);
            }
        });
    }

    public void insertList(final Context context, final List<Session> sessions) {
        StringBuilder sb = new StringBuilder();
        // For logging only: a null or empty list is reported as size 0.
        sb.append("size = " + (CollectionUtils.isNotEmpty(sessions) ? sessions.size() : 0));
        if (CollectionUtils.isNotEmpty(sessions)) {
            sb.append(", firstSessionId" + sessions.get(0).session_id);
        }
        LogUtils.d(TAG, "dev--------insertList(): " + sb);
        final long start = System.currentTimeMillis();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Reused twice: first it times only the DAO call, then at the end it holds the
                // total since start, which includes queue wait and the per-session logging.
                long costInner = System.currentTimeMillis();
                SocketDatabase.getInstance(context).getSessionDao().insertSessionList(sessions);
                costInner = System.currentTimeMillis() - costInner;
                LogUtils.d(TAG, "dev--------insertList run(): costInner " + costInner);
                for (Session mSession : sessions) {
                    LogUtils.d(TAG, "dev--------insertList run(): session_id = " + mSession.session_id);
                }
                costInner = System.currentTimeMillis() - start;
                LogUtils.d(TAG, "dev--------insertList run(): cost " + costInner);
            }
        });
    }

    /**
     * Same write as insertList, but done synchronously, so the caller is blocked until the rows
     * are stored.
     */
    public void insertListImmediately(Context context, List<Session> sessions) {
        StringBuilder sb = new StringBuilder();
        sb.append("size = " + (CollectionUtils.isNotEmpty(sessions) ? sessions.size() : 0));
        if (CollectionUtils.isNotEmpty(sessions)) {
            sb.append(", firstSessionId" + sessions.get(0).session_id);
        }
        LogUtils.d(TAG, "dev--------insertListImmediately(): " + sb);
        long costInner = System.currentTimeMillis();
        SocketDatabase.getInstance(context).getSessionDao().insertSessionList(sessions);
        for (Session mSession : sessions) {
            LogUtils.d(TAG, "dev--------insertListImmediately run(): session_id = " + mSession.session_id);
        }
        costInner = System.currentTimeMillis() - costInner;
        LogUtils.d(TAG, "dev--------insertListImmediately run(): cost " + costInner);
    }

    public void update(final Context context, final Session session) {
        LogUtils.d(TAG, "dev--------update(): session_id = " + session.session_id);
        final long startTime = System.currentTimeMillis();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                SocketDatabase.getInstance(context).getSessionDao().updateSession(session);
                long costInner = System.currentTimeMillis() - startTime;
                LogUtils.d(TAG, "dev--------update run(): cost = " + costInner + ", session_id = " + session.session_id);
            }
        });
    }

    /**
     * Synchronous counterpart of update: the row is changed before this method returns.
     */
    public void updateImmediately(Context context, Session session) {
        long costInner = System.currentTimeMillis();
        SocketDatabase.getInstance(context).getSessionDao().updateSession(session);
        costInner = System.currentTimeMillis() - costInner;
        LogUtils.d(TAG, "dev--------updateImmediately : cost = " + costInner + ", session_id = " + session.session_id);
    }

    public void updateList(final Context context, final List<Session> sessions) {
        StringBuilder sb = new StringBuilder();
        sb.append("size = " + (CollectionUtils.isNotEmpty(sessions) ? sessions.size() : 0));
        if (CollectionUtils.isNotEmpty(sessions)) {
            sb.append(", firstSessionId" + sessions.get(0).session_id);
        }
        LogUtils.d(TAG, "dev--------updateList(): " + sb);
        final long start = System.currentTimeMillis();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                long costInner = System.currentTimeMillis();
                SocketDatabase.getInstance(context).getSessionDao().updateSessionList(sessions);
                costInner = System.currentTimeMillis() - costInner;
                LogUtils.d(TAG, "dev--------updateList run(): costInner " + costInner);
                // Logs the attention flag and unread count as they were written, so the stored
                // values can be checked afterwards.
                for (Session mSession : sessions) {
                    LogUtils.d(TAG, "dev--------updateList run(): session_id = " + mSession.session_id +
                            ", is_my_attention = " + mSession.is_my_attention + ", unread_count = " + mSession.unread_count);
                }
                costInner = System.currentTimeMillis() - start;
                LogUtils.d(TAG, "dev--------updateList run(): cost " + costInner);
            }
        });
    }

    public void updateListImmediately(Context context, List<Session> sessions) {
        StringBuilder sb = new StringBuilder();
        sb.append("size = " + (CollectionUtils.isNotEmpty(sessions) ? sessions.size() : 0));
        if (CollectionUtils.isNotEmpty(sessions)) {
            sb.append(", firstSessionId" + sessions.get(0).session_id);
        }
        LogUtils.d(TAG, "dev--------updateListImmediately(): " + sb);
        SocketDatabase.getInstance(context).getSessionDao().updateSessionList(sessions);
        for (Session mSession : sessions) {
            LogUtils.d(TAG, "dev--------updateListImmediately run(): session_id = " + mSession.session_id +
                    ", is_my_attention = " + mSession.is_my_attention + ", unread_count = " + mSession.unread_count);
        }
    }

    /**
     * Runs on the calling thread with no logging; gives null when no row has this session_id.
     */
    public Session getSessionByIdSync(Context context, String sessionId) {
        return SocketDatabase.getInstance(context).getSessionDao().getSessionById(sessionId);
    }

    public Session getSessionByUidSync(final Context context, String uid) {
        LogUtils.d(TAG, "dev--------getSessionBeanByUidSync(): ");
        final Session[] session = {null};
        final long start = System.currentTimeMillis();
        // A plain synchronous query on the caller's thread; the logged cost is the database time
        // alone.
        session[0] = SocketDatabase.getInstance(context).getSessionDao().getSessionByUserUid(uid);
        long costInner = System.currentTimeMillis() - start;
        LogUtils.d(TAG, "dev--------getSessionBeanByUidSync(): cost = " + costInner);
        LogUtils.d(TAG, "dev--------getSessionBeanByUidSync(): return");
        return session[0];
    }

    /**
     * Runs the query on the executor and blocks the caller until it is done or up to 10 seconds have passed.
     */
    public List<SimplifySession> getAllSessionListSync2(final Context context) {
        LogUtils.d(TAG, "dev--------getAllSessionListSync(): ");
        // One-element arrays let the anonymous Runnable write the result and the done flag, since
        // captured locals must be effectively final.
        final List<SimplifySession>[] sessionList = new List[]{null};
        final Object lock = new Object();
        final boolean[] hasReturn = {false};
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "dev--------getAllSessionListSync(): start run");
                sessionList[0] = SocketDatabase.getInstance(context).getSessionDao().getSimplifiedSessions();
                // Set before the task enters the lock. Releasing lock after notify publishes the
                // flag to the waiting thread, which reads it only while holding lock.
                hasReturn[0] = true;
                LogUtils.d(TAG, "dev--------getAllSessionListSync(): notify");
                synchronized (lock) {
                    lock.notify();
                }
            }
        });
        // Fixed deadline of 10000 ms. Example: if wait wakes spuriously after 4000 ms,
        // timeRemaining becomes about 6000 and the loop waits again for only that remainder.
        final long LIMIT = 10000;
        long timeout = System.currentTimeMillis() + LIMIT;
        long timeRemaining = LIMIT;
        synchronized (lock) {
            try {
                // Checking the flag before waiting covers a notify that fired before this thread
                // took the lock. On timeout the loop exits and sessionList[0] is returned as it
                // stands, which is null if the query has not assigned it yet.
                while ((!hasReturn[0]) && timeRemaining > 0) {
                    lock.wait(timeRemaining);
                    timeRemaining = timeout - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "dev--------getAllSessionListSync(): ", e);
                // Restores the interrupt status for the caller; the method still returns whatever
                // result is present, possibly null.
                Thread.currentThread().interrupt();
            }
        }
        LogUtils.d(TAG, "dev--------getAllSessionListSync(): return, hasReturn = " + hasReturn[0]);
        return sessionList[0];
    }

    public void deleteSessionBySessionId2(final Context context, String sessionId_) {
        LogUtils.d(TAG, "dev--------deleteSessionBySessionId(): ");
        // Copied into a final local so the Runnable can capture it.
        final String sessionId = sessionId_;
        final long start = System.currentTimeMillis();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A null id makes the task do nothing.
                if (sessionId != null) {
                    String userId = null;
                    // The session is read before it is deleted so its user_id is still available.
                    // The messages where that id appears as sender or local user are removed next.
                    Session mSession = SocketDatabase.getInstance(context).getSessionDao().getSessionById(sessionId);
                    if (mSession != null) {
                        userId = String.valueOf(mSession.user_id);
                    }
                    // Runs even when no session was found; deleting a missing id simply removes
                    // nothing, and the message cleanup is then skipped.
                    SocketDatabase.getInstance(context).getSessionDao().deleteSessionById(sessionId);
                    if (userId != null) {
                        SocketDatabase.getInstance(context).getMsgDao().deleteMsgsByUserId(userId);
                    }
                    long costInner = System.currentTimeMillis() - start;
                    LogUtils.d(TAG, "dev--------deleteSessionBySessionId run(): cost " + costInner);

                }
            }
        });
    }
}
