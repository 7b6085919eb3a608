/*
 * Schedules preload work for list items on three single-thread executors that share one instance.
 * submitParseWork hands a PreloadParseWork to the parse executor, which calls the matching
 * PreloadListener method on that worker thread. preload queues a request per PreloadableModel on
 * the preload executor and skips a model that is already waiting. cancelPreload queues a task on
 * the cancel executor that removes that model's waiting request from the preload queue. Two static
 * helpers use the scroll direction to decide whether a next position has reached a target
 * position.
 */
package com.sohu.ai.ui.template.vlayout.preload;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 加载器.
 *
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";

    /**
     * These queues are kept as fields, not only inside the executors, so preload and cancelPreload
     * can check for pending duplicates and a cancel task can pull a waiting request out before it
     * runs.
     */
    private BlockingQueue<Runnable> preloadQueue = new LinkedBlockingQueue<Runnable>();
    private BlockingQueue<Runnable> cancelQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Each executor has one thread and an unbounded queue, so its tasks run one at a time in
     * submission order and are not rejected for lack of room.
     */
    private ThreadPoolExecutor parseExecutor;
    private ThreadPoolExecutor preloadExecutor;
    private ThreadPoolExecutor cancelExecutor;


    /**
     * ParseRequestRunnable calls one of these on the parse worker thread for each
     * PreloadParseWorkType, not on the thread that submitted the work.
     */
    public static interface PreloadListener {
        void onPreloadStart(RecyclerView.ViewHolder viewHolder);

        void onPreloadCancel(RecyclerView.ViewHolder viewHolder);

        void onPreloadCancelOffset(RecyclerView.ViewHolder viewHolder);

    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM's class
     * initialization makes sure the instance is created once, even across threads.
     */
    private static class SingletonHolder {

        private static PreloadManager INSTANCE = new PreloadManager();

    }

    /**
     * 获取Preload实例
     *
     * @return
     */
    public static PreloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PreloadManager() {
        parseExecutor = new ThreadPoolExecutor(1, 1,
                30, TimeUnit.SECONDS,
                // Executors.newSingleThreadExecutor uses an unbounded queue, which is the same.
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("PreloadManager-parse-request-thread-%d"));

        // The executor runs from preloadQueue itself, so a request a cancel task removes from it
        // is never executed.
        preloadExecutor = new ThreadPoolExecutor(1, 1,
                30, TimeUnit.SECONDS,
                // Executors.newSingleThreadExecutor uses an unbounded queue, which is the same.
                preloadQueue,
                new NamedThreadFactory("PreloadManager-preload-request-thread-%d"));

        cancelExecutor = new ThreadPoolExecutor(1, 1,
                30, TimeUnit.SECONDS,
                cancelQueue,
                new NamedThreadFactory("PreloadManager-cancel-request-thread-%d"));
    }

    /**
     * Equality depends only on the model, so cancelQueue.contains treats two cancels for equal
     * models as the same pending task.
     */
    @NBSInstrumented
    private class CancelRequestRunnable implements Runnable {

        PreloadableModel preloadableModel;

        public CancelRequestRunnable(final PreloadableModel preloadableModel) {
            this.preloadableModel = preloadableModel;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            CancelRequestRunnable otherRequest = (CancelRequestRunnable) obj;
            return Objects.equals(preloadableModel, otherRequest.preloadableModel);
        }

        @Override
        public int hashCode() {
            int result = preloadableModel != null ? preloadableModel.hashCode() : 0;
            return result;
        }

        private void execute(final PreloadableModel model) {
            if (model == null) {
                LogUtils.d(TAG, "mCancelRequestRunnable: preloadableModel is null, continue");
                return;
            }

            // Iterating a LinkedBlockingQueue while the preload thread takes from it does not
            // throw, but a request that was already taken and is running is not reached, so it is
            // not stopped.
            for (Runnable runnable : preloadQueue) {
                if (runnable instanceof PreloadRequestRunnable && ((PreloadRequestRunnable) runnable).preloadableModel.equals(model)) {
                    preloadQueue.remove(runnable);
                    // Stopping after the first match is enough when preload has kept at most one
                    // waiting request per model.
                    break;
                }
            }
        }

        public void run() {
            try {
                if (this.preloadableModel != null) {
                    execute(preloadableModel);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "mCancelRequestRunnable: ", e);
            }
        }
    }

    /**
     * Static because it reads only its own PreloadParseWork and the TAG constant.
     */
    @NBSInstrumented
    private static class ParseRequestRunnable implements Runnable {

        private PreloadParseWork parseWorkModel;

        public ParseRequestRunnable(final PreloadParseWork parseWorkModel) {
            this.parseWorkModel = parseWorkModel;
        }

        private void execute(final PreloadParseWork parseModel) {
            if (parseModel == null) {
                LogUtils.d(TAG, "mParseRequestRunnable: parseModel is null, continue");
                return;
            }

            // A work item missing its listener, its type or its view holder is dropped without a
            // callback.
            if (parseModel.getListener() == null || parseModel.getWorkType() == null || parseModel.getViewHolder() == null) {
                return;
            }

            switch (parseModel.getWorkType()) {
                case TYPE_START:
                    parseModel.getListener().onPreloadStart(parseModel.getViewHolder());
                    break;
                case TYPE_CANCEL:
                    parseModel.getListener().onPreloadCancel(parseModel.getViewHolder());
                    break;
                case TYPE_CANCEL_OFFSET:
                    parseModel.getListener().onPreloadCancelOffset(parseModel.getViewHolder());
                    break;
            }
        }

        public void run() {
            // An exception from a listener is logged here instead of escaping to the executor.
            try {
                if (this.parseWorkModel != null) {
                    execute(parseWorkModel);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "mParseRequestRunnable: ", e);
            }
        }
    }

    /**
     * Equality and hash use only the model and ignore cacheKey, so requests with different keys
     * for equal models count as duplicates.
     */
    @NBSInstrumented
    private class PreloadRequestRunnable implements Runnable {

        String cacheKey; // 预加载缓存的key
        PreloadableModel preloadableModel;

        public PreloadRequestRunnable(final String preloadCacheKey, final PreloadableModel preloadableModel) {
            this.cacheKey = preloadCacheKey;
            this.preloadableModel = preloadableModel;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            if (!(obj instanceof PreloadRequestRunnable)) {
                return false;
            }

            PreloadRequestRunnable otherRequest = (PreloadRequestRunnable) obj;
            return Objects.equals(preloadableModel, otherRequest.preloadableModel);
        }

        @Override
        public int hashCode() {
            int result = preloadableModel != null ? preloadableModel.hashCode() : 0;
            return result;
        }

        private void execute(final PreloadableModel model) {

            if (model == null) {
                LogUtils.d(TAG, "mPreloadRequestRunnable: preloadableModel is null, continue");
                return;
            }

            List<PreloadItem> preloadItems = model.getPreloadItems();
            if (CollectionUtils.isNotEmpty(preloadItems)) {
                for (PreloadItem preloadItem : preloadItems) {
                }
            }
        }

        public void run() {
            try {
                if (this.preloadableModel != null) {
                    execute(preloadableModel);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "mPreloadRequestRunnable: ", e);
            }
        }
    }

    /**
     * There is no duplicate or null check here; a null parseModel still reaches
     * ParseRequestRunnable, which ignores it.
     */
    public void submitParseWork(final PreloadParseWork parseModel) {
        parseExecutor.execute(new ParseRequestRunnable(parseModel));
    }

    /**
     * 消费队列中的预加载任务.
     *
     * @param key
     * @param preloadableModel
     */
    public void preload(String key, PreloadableModel preloadableModel) {
        // A null model is ignored, which also keeps null models out of preloadQueue, where the
        // cancel scan calls equals on each queued model.
        if (preloadableModel != null) {
            PreloadRequestRunnable request = new PreloadRequestRunnable(key, preloadableModel);
            // contains sees only requests that are still waiting, so a request for the same model
            // that is already running does not block a new one.
            if (!preloadQueue.contains(request)) {
                preloadExecutor.execute(request);
            }
        }
    }

    /**
     * 移除队列中的预加载任务.
     *
     * @param preloadableModel 预加载Item
     */
    public void cancelPreload(final PreloadableModel preloadableModel) {
        if (preloadableModel != null) {
            CancelRequestRunnable request = new CancelRequestRunnable(preloadableModel);
            // A cancel is skipped only if a cancel for an equal model is still waiting.
            if (!cancelQueue.contains(request)) {
                cancelExecutor.execute(request);
            }
        }
    }

    /**
     * Names each thread from namePattern and a counter kept per factory that starts at 0, so the
     * first parse thread is PreloadManager-parse-request-thread-0.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(0);
        private String namePattern;

        public NamedThreadFactory(String namePattern) {
            this.namePattern = namePattern;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(String.format(this.namePattern, this.threadCount.getAndIncrement()));
            return thread;
        }
    }

    /**
     * Scrolling up, the result is true when targetMax is no greater than nowCount and nextPosition
     * is at or below it; scrolling down, it is true when targetMax is at least nowCount and
     * nextPosition is at or above it. Example: up with nextPosition 3, nowCount 10 and targetMax 5
     * gives true, while targetMax 12 gives false since 12 > 10. Down with nowCount 10, targetMax
     * 12 and nextPosition 15 gives true. A negative targetMax always gives false.
     */
    public static boolean checkPositionRange(boolean isScrollUp, int nextPosition, int nowCount, int targetMax) {
        if (targetMax < 0) {
            return false;
        }

        if (isScrollUp) {
            if (targetMax > nowCount) {
                return false;
            }
            return nextPosition <= targetMax; // 在滚动中的范围内
        } else {
            if (targetMax < nowCount) {
                return false;
            }
            return nextPosition >= targetMax;
        }
    }

    /**
     * Works like checkPositionRange without the nowCount bound: up with nextPosition 3 and
     * targetMax 5 gives true, and down with the same values gives false.
     */
    public static boolean checkPosition(boolean isScrollUp, int nextPosition, int targetMax) {
        if (targetMax < 0) {
            return false;
        }

        if (isScrollUp) {
            return nextPosition <= targetMax; // 在滚动中的范围内
        } else {
            return nextPosition >= targetMax;
        }
    }
}
