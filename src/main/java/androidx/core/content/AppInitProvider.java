/*
 * In the main process only, onCreate uses reflection to point this class's static map at the
 * private static sCache of the library's FileProvider. It then seeds that map with a
 * ProxyPathStrategy for each of five authorities, so a lookup by authority finds a proxy that
 * builds the real strategy on first use. getStrategy, putStrategy and removeStrategy read and
 * write that same shared map, and the proxy uses them to swap itself out and back in. The provider
 * serves no data: its query, type, insert, delete and update calls return null or zero.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sohu.ai.system.ProcessInfo;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AppInitProvider extends ContentProvider {
    private static final String TAG = "AppInitProvider";

    /**
     * Starts as a private empty map; once onCreate succeeds it is the very map object FileProvider
     * uses, so every accessor here edits FileProvider's cache directly.
     */
    private static HashMap<String, FileProvider.PathStrategy> sCache = new HashMap<>();

    public static FileProvider.PathStrategy getStrategy(String authority) {
        return sCache.get(authority);
    }

    private static void initStrategy(String authority) {
        sCache.put(authority, new ProxyPathStrategy(authority));
    }

    public static void putStrategy(String authority, FileProvider.PathStrategy strategy) {
        sCache.put(authority, strategy);
    }

    public static void removeStrategy(String authority) {
        sCache.remove(authority);
    }

    @Override
    public boolean onCreate() {
        // Other processes keep the private empty map, so nothing is seeded there.
        if (ProcessInfo.isMainProcessFlag()) {
            long cost = System.currentTimeMillis();
            System.out.println("AppInitProvider onCreate in UI process");

            try {
                // 接管 FileProvider 的缓存，为各 authority 预置延迟初始化的代理策略
                Class<?> cls = Class.forName("androidx.core.content.FileProvider");
                Field field = cls.getDeclaredField("sCache");
                field.setAccessible(true);

                // The field is static, so it is read with a null receiver; this must happen before
                // the initStrategy calls, or the proxies would go into the unused private map.
                sCache = (HashMap<String, FileProvider.PathStrategy>) field.get(null);


                initStrategy("com.sohu.sohuvideo.sohu.sohuvideo.provider");
                initStrategy("com.sohu.sohuvideo.bd.provider");
                initStrategy("com.sohu.sohuvideo.TTFileProvider");
                initStrategy("com.sohu.sohuvideo.sdk.mvad.share.provider");

                initStrategy("com.sohu.sohuvideo.fileProvider");

            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("AppInitProvider onCreate in UI process cost " + (System.currentTimeMillis() - cost) + "ms");
        } else {
            System.out.println("AppInitProvider onCreate in other process");
        }

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
