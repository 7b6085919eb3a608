/*
 * Defers building FileProvider's real path strategy for one authority until a URI or file is first
 * mapped, then delegates to it. On first use the proxy removes itself from the shared cache and
 * asks FileProvider for the URI of a dummy file, so the library builds and caches the real
 * strategy. The proxy then reads that strategy back as its target and puts itself back in the
 * cache. If setup fails the target stays null, both methods return null, and the next call tries
 * again.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.SohuApplication;

import java.io.File;

public class ProxyPathStrategy implements FileProvider.PathStrategy {
    private static final String TAG = "ProxyPathStrategy";

    private String authority;
    /**
     * Volatile so the unlocked null checks in the two public methods see a fully published target,
     * as double-checked locking needs.
     */
    private volatile FileProvider.PathStrategy targetPathStrategy;

    public ProxyPathStrategy(String authority) {
        this.authority = authority;
    }

    private void initTargetPathStrategy() {
        if (targetPathStrategy == null) {
            // The lock is the class, shared by every proxy, so only one authority at a time does
            // the remove, build and put-back on the shared map.
            synchronized (ProxyPathStrategy.class) {
                if (targetPathStrategy == null) {
                    try {
                        LogUtils.d(TAG, "initTargetPathStrategy: authority=" + authority);
                        // 先移除代理，让 FileProvider 生成真实的 PathStrategy，再把代理放回
                        AppInitProvider.removeStrategy(authority);
                        Context applicationContext = SohuApplication.getInstance4().getApplicationContext();

                        File file = new File(applicationContext.getExternalFilesDir(null), "example.txt");
                        // The returned URI is discarded; the call is made only so FileProvider
                        // creates and stores the strategy for this authority.
                        FileProvider.getUriForFile(applicationContext,
                                authority,
                                file);

                        targetPathStrategy = AppInitProvider.getStrategy(authority);
                        AppInitProvider.putStrategy(authority, this);

                        LogUtils.d(TAG, "initTargetPathStrategy: targetPathStrategy=" + targetPathStrategy);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "initTargetPathStrategy: ", e);
                    }
                }
            }
        }

    }


    @Override
    public File getFileForUri(Uri uri) {
        if (targetPathStrategy == null) {
            initTargetPathStrategy();
        }

        if (targetPathStrategy != null) {
            return targetPathStrategy.getFileForUri(uri);
        }

        return null;
    }

    @Override
    public Uri getUriForFile(File file) {
        if (targetPathStrategy == null) {
            initTargetPathStrategy();
        }

        if (targetPathStrategy != null) {
            return targetPathStrategy.getUriForFile(file);
        }

        return null;
    }
}
