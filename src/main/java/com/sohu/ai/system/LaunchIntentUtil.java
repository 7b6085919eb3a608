/*
 * Peeks at the main thread's pending messages to find the Intent of an activity launch that the
 * system has queued but not yet run, and derives an enter id from it. getLaunchIntent walks the
 * Looper's message list through reflection on framework fields and returns the Intent of the first
 * launch item it finds. getActionEnterId keeps that Intent only if it is a view action aimed at
 * one activity class, and then resolves the enterid parameter of its data URL.
 */
package com.sohu.ai.system;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.control.action.ActionManager;
import com.sohu.ai.ui.SohuDLActivity;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class LaunchIntentUtil {

    /**
     * 获取拉端调起时的EnterId
     */
    public static String getActionEnterId(Handler handler) {
        // Returns an empty string, never null, unless the queued intent is ACTION_VIEW and targets
        // the expected activity; a queued ACTION_MAIN launch or no queued launch at all gives "".
        Intent intent = LaunchIntentUtil.getLaunchIntent(handler);
        LogUtils.d("startUp-LaunchIntentUtil", "getActionEnterId, next intent is " + intent);
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            ComponentName component = intent.getComponent();
            // The leading dot stops a class whose simple name only ends with the same text from
            // matching; an intent with no explicit component is skipped.
            if (component != null && component.getClassName().endsWith("." + SohuDLActivity.class.getSimpleName())) {
                LogUtils.d("startUp-LaunchIntentUtil", "getActionEnterId: action调起 " + component);
                String url = intent.getDataString();
                // Needs the application instance, which getInstance4 returns once the application
                // object has been constructed.
                ActionManager actionManager = new ActionManager(SohuApplication.getInstance4().getApplicationContext(), url);
                String enterId = actionManager.resolveUrl("enterid");
                LogUtils.d("startUp-LaunchIntentUtil", "getActionEnterId: action调起 enterId = " + enterId);
                return enterId;
            }
        }
        return "";
    }


    //通过反射读取主线程消息队列中待处理的LaunchActivityItem，取出即将启动的Intent
    public static Intent getLaunchIntent(Handler handler) {
        long start, stop;
        start = System.nanoTime();
        Intent intent = null;
        try {
            // A null handler throws here and lands in the catch below, so the method returns null.
            Looper mainLooper  = handler.getLooper();
            Field mQueueField = Looper.class.getDeclaredField("mQueue");
            mQueueField.setAccessible(true);
            // mQueue on the Looper and mMessages on the queue give the head of the pending list;
            // if a lookup of these framework fields fails, the catch below yields null.
            MessageQueue mQueue = (MessageQueue) mQueueField.get(mainLooper);
            Field mMessagesField = MessageQueue.class.getDeclaredField("mMessages");
            mMessagesField.setAccessible(true);
            Message message =(Message) mMessagesField.get(mQueue);

            Class ClientTransactionClazz = Class.forName("android.app.servertransaction.ClientTransaction");
            Class LaunchActivityItemClazz = Class.forName("android.app.servertransaction.LaunchActivityItem");
            while (message != null) {
                // Matching uses exact class equality, so subclasses are not recognised, and only
                // the first LaunchActivityItem in a transaction's callback list is used.
                if (message.obj != null && message.obj.getClass().equals(ClientTransactionClazz)) {
                    Field mActivityCallbacksField = ClientTransactionClazz.getDeclaredField("mActivityCallbacks");
                    mActivityCallbacksField.setAccessible(true);
                    List<Object> mActivityCallbacks = (List<Object>) mActivityCallbacksField.get(message.obj);
                    if (mActivityCallbacks != null && mActivityCallbacks.size() > 0) {
                        Iterator<Object> iterator = mActivityCallbacks.iterator();
                        while (iterator.hasNext()) {
                            Object object = iterator.next();
                            if (object.getClass().equals(LaunchActivityItemClazz)) {
                                Field mIntentField = LaunchActivityItemClazz.getDeclaredField("mIntent");
                                mIntentField.setAccessible(true);
                                intent = (Intent) mIntentField.get(object);
                                break;
                            }
                        }
                    }
                }
                if (intent != null) {
                    break;
                } else {//当前消息中没有则取下一条
                    // The next field links messages in delivery order, so the first launch found
                    // is the earliest queued one.
                    Field nextField = Message.class.getDeclaredField("next");
                    nextField.setAccessible(true);
                    message = (Message) nextField.get(message);
                }
            }

        } catch (Exception e) {
            // Any exception, including a failed cast, is printed, and the method returns whatever
            // was found before it, usually null.
            e.printStackTrace();
        }
        stop = System.nanoTime();
        // Converts nanoseconds to milliseconds: 2,500,000 ns prints 2.5ms.
        System.out.println("startUp-LaunchIntentUtil getLaunchIntent: cost " + ((stop - start) * 1.0f) / 1000000f + "ms");
        return intent;
    }
}
