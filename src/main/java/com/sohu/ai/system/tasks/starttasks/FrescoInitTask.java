/*
 * Sets up the image loading stack as a normal-type startup task and prints how long that took. The
 * constructor flag picks the path. When skipSoLoaderInit is false, the native library loader is
 * set up first, then ImageRequestManager is initialized, then native code in the Fresco image
 * pipeline is switched off. When it is true, only ImageRequestManager is initialized. Both paths
 * use the same partner number and WebP setting.
 */
package com.sohu.ai.system.tasks.starttasks;

import android.content.Context;
import android.os.Build;

import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.soloader.nativeloader.SystemDelegate;
import com.sohu.ai.channel.SearchSdkConfig;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.sohuvideo.sdk.android.tools.PictureCropTools;

public class FrescoInitTask extends BaseStartTask {

    private Context context;
    /**
     * True skips both NativeLoader.init and setUseNativeCode; ImageRequestManager is still
     * initialized with the same arguments.
     */
    private boolean skipSoLoaderInit;

    public FrescoInitTask(Context context, boolean skipSoLoaderInit) {
        this.context = context;
        this.skipSoLoaderInit = skipSoLoaderInit;
    }


    @Override
    public TaskType getType() {
        return TaskType.NORMAL;
    }

    @Override
    public void run2() {
        long t1 = System.currentTimeMillis();
        /** 初始化Fresco，未跳过时先初始化 native 加载 */
        if (skipSoLoaderInit){
            boolean isOpenWebgp = Boolean.valueOf("false");
            String partnerNo = SearchSdkConfig.getPartnerNo(context);
            ImageRequestManager.getInstance().initialize(context, isOpenWebgp, partnerNo,null);
        } else {
            boolean isOpenWebgp = Boolean.valueOf("false");
            String partnerNo = SearchSdkConfig.getPartnerNo(context);
            // The loader is set before ImageRequestManager.initialize, and native code is disabled
            // only after it, so this order is kept as shown.
            com.facebook.soloader.nativeloader.NativeLoader.init(new SystemDelegate());
            ImageRequestManager.getInstance().initialize(context, isOpenWebgp, partnerNo,null);
            com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
        }

        // Devices below Android 8.0 (API 26) get a crop zoom factor of 0.5.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PictureCropTools.setZoomFactor(0.5f);
        }
        long t2 = System.currentTimeMillis();
        System.out.println("startUp FT task spend : " + (t2 - t1) + "ms");
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.FrescoTask;
    }

    @Override
    public long getTimeout() {
        return 3000L;
    }

    @Override
    public String getStatName() {
        // A non-blank name, so BaseStartTask records start and end times under it.
        return "work_fresco";
    }
}
