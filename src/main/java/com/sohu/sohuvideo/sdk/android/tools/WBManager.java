/*
 * Fans out Weibo responses to registered listeners. dispatchWbReq posts to the handler, so each
 * onResp runs on that handler's Looper thread over a copy of the list. Listeners whose
 * shouldUnRegisterAfterResp returns true are removed after their callback. Registration, removal
 * and the dispatch copy all synchronize on the singleton.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description: 微博回调管理类 <br/>
 */
public class WBManager {

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * Comma-separated scope names joined into one string with no spaces.
     */
    public static final String SCOPE =
            "email,"
                    + "direct_messages_read,"
                    + "direct_messages_write,"
                    + "friendships_groups_read,"
                    + "friendships_groups_write,"
                    + "statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";

    /**
     * Created by the first registerWbListener and null until then, which dispatchWbReq treats as
     * empty. Duplicates are allowed: a listener added twice receives onResp twice per dispatch.
     */
    private ArrayList<OnWbListener> mOnWbListenerList;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton. The
     * first getInstance call therefore needs a thread with a Looper, and dispatched callbacks run
     * on that thread.
     */
    private Handler handler = new Handler();

    private static WBManager INSTANCE;

    private WBManager() {

    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized WBManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WBManager();
        }
        return INSTANCE;
    }

    public void dispatchWbReq(final int type) {
        // Checked at call time without the lock, and nothing is posted when the list is empty. The
        // copy is taken only when the runnable runs, so listeners registered after the post still
        // receive this response.
        if (CollectionUtils.isEmpty(mOnWbListenerList)) {
            return;
        }

        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Iterating a copy taken under the lock lets listeners register or unregister during the
                // loop without a ConcurrentModificationException. Null entries are skipped and stay in the list.
                final ArrayList<OnWbListener> snapshot;
                synchronized (WBManager.this) {
                    snapshot = new ArrayList<>(mOnWbListenerList);
                }
                for (Iterator<OnWbListener> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                    OnWbListener onWbListener = iterator.next();
                    if (onWbListener != null) {
                        onWbListener.onResp(type);
                        boolean remove = onWbListener.shouldUnRegisterAfterResp();
                        if (remove) {
                            // Removes the first equal entry from the live list, so a listener
                            // registered twice loses one registration per response.
                            unRegisterWbListener(onWbListener);
                        }
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public synchronized void registerWbListener(OnWbListener onShareListener) {
        if (mOnWbListenerList == null) {
            mOnWbListenerList = new ArrayList<>();
        }
        mOnWbListenerList.add(onShareListener);
    }

    public synchronized void unRegisterWbListener(OnWbListener onShareListener) {
        // A null listener, or a list that is null or empty, leaves everything unchanged.
        if (onShareListener != null && !CollectionUtils.isEmpty(mOnWbListenerList)) {
            mOnWbListenerList.remove(onShareListener);
        }
    }

    /**
     * 微博回调监听接口
     */
    public interface OnWbListener {

        void onResp(int type);

        /**
         * @return true 回调后从List中移除, false 一直存在
         */
        boolean shouldUnRegisterAfterResp();
    }
}
