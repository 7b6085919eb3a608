/*
 * Batches outgoing IM sends behind a process-wide singleton. dispatchMessage runs each request on
 * a single-thread executor, which either hands the send straight to IMHelper.onReceiveSingleSend
 * or parks it in stashMap. Parking a send arms a one-second timer that detaches the whole map and
 * passes its sends and observers to IMHelper.onReceiveAllMsg2. stashMap is shared by the executor
 * and timer threads, so it is only read or replaced while stashLock is held.
 */
package com.sohu.sohuvideo.sohupush.protocol.im;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.sohu.sohuvideo.sohupush.SocketDataBundle;
import com.sohu.sohuvideo.sohupush.bean.Send;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

//stash=贮藏;储藏;隐藏
//缓存消息，或者叫：暂时保留消息
public class StashMsgHandler {


	private final ScheduledExecutorService timer;// 定时器线程

	private final AtomicBoolean timerRunning;// 定时线程 是否在运行中

	private final ExecutorService executor;// 线程池

	private final Object stashLock;// 锁

	private Map<Observer, Send> stashMap;// 缓存队列

	/**
	 * Only read and incremented inside the executor task, which runs on one thread, so it needs no
	 * lock; it is never reset, so from the sixth call on every send is stashed.
	 */
	private int stashCount;// 调用次数。前5次且缓存为空时直接发送，之后放入stashMap

	public static StashMsgHandler getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static StashMsgHandler instance = new StashMsgHandler();
	}

	private StashMsgHandler() {
		stashCount = 0;
		stashMap = new HashMap<>();
		timer = Executors.newSingleThreadScheduledExecutor();
		executor = Executors.newSingleThreadExecutor();
		timerRunning = new AtomicBoolean(false);
		stashLock = new Object();
	}

	// 将消息缓存起来，给线程池的stashMap加入一个元素
	private void stashMessage(final Context context, Send send, Observer<SocketDataBundle> observer) {
		synchronized (stashLock) {
			// 不管发送队列有多少，都缓存起来
			stashMap.put(observer, send);
		}
		// 开启定时器
		startTimer2(context);
	}

	// 开始计时

	private void startTimer2(final Context context) {
		SocketLog.debug("StashMsgHandle", "startTimer(), timerIsStart = " + timerRunning.get());
		//如果不是true，那么变成true
		if (timerRunning.compareAndSet(false, true)) {
			timer.schedule(new Runnable() {
				@Override
				public void run() {

					// Cleared before the swap, so a send stashed at any point after this line arms
					// a new timer and is never left in a map with no timer pending.
					timerRunning.set(false);// 允许下次重新开启定时器
					Map<Observer, Send> waitData;
					synchronized (stashLock) {
						// 取出集合内的所有元素
						waitData = stashMap;
						// 换成新的空集合
						stashMap = new HashMap<>();
					}
					SocketLog.debug("StashMsgHandle", "startTimer(), time out. waitData size is "
							+ waitData.size());
					// Both lists come from the detached map, which no thread touches after the
					// swap.
					IMHelper.onReceiveAllMsg2(context, new ArrayList<>(waitData.values()), new ArrayList<>(waitData.keySet()));
				}
			}, 1000, TimeUnit.MILLISECONDS);
		}
	}

	// 加入消息
	public void dispatchMessage(final Context context, final Send send, final Observer<SocketDataBundle> observer) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final int queueSize;
				// 读取缓存集合的大小
				synchronized (stashLock) {
					queueSize = stashMap.size();
				}
				SocketLog.debug("StashMsgHandle", "stash item size : " + queueSize);
				// Example: calls 1 to 5 that find an empty stash go out at once; call 6 is stashed
				// even with an empty stash and arms the timer; any call that finds items already
				// stashed is stashed regardless of the count.
				stashCount++;
				if (queueSize > 0) {//stash队列有元素,就加入stash队列
					stashMessage(context, send, observer);
				} else if (stashCount <= 5) {//stash队列无元素,且调用不超过5次,直接发送
					IMHelper.onReceiveSingleSend(context, send, observer);
				} else {//stash队列无元素,但调用已超过5次,放入stash队列
					stashMessage(context, send, observer);
				}
			}
		});
	}

}
