package com.sohu.ai.system.tasks.starttasks;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.util.LowMemoryManager;

public class LowMemoryMonitorInitTask extends BaseStartTask {

    private final Context context;

    public LowMemoryMonitorInitTask(Context  context) {
        this.context = context;
    }

    /**
     * 设置 低内存监听
     */
    private void registerLowMemoryListener() {
        // start is called before the listener is set.
        LowMemoryManager.getInstance().start(context);
        // Both callbacks make the same guarded call. It does nothing while Fresco is not initialized.
        LowMemoryManager.getInstance().setListener(new LowMemoryManager.LowMemoryListener() {
            @Override
            public void clearAppData() {
                //Fresco已初始化时通知其释放内存
                if (Fresco.hasBeenInitialized()) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }

            @Override
            public void onJavaHeapLow() {
                //Fresco已初始化时通知其释放内存
                if (Fresco.hasBeenInitialized()) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.NORMAL;
    }

    @Override
    public void run2() {
        /** 低内存监听 */
        registerLowMemoryListener();
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.LowMemoryMonitorTask;
    }

    @Override
    public String getStatName() {
        // The timing key is the enum constant name, "LowMemoryMonitorTask".
        return TaskName.LowMemoryMonitorTask.name();
    }

    @Override
    public long getTimeout() {
        return 3000L;
    }
}
