/*
 * Gates Android debug logging behind a static flag that enableIfDebuggable turns on when the app
 * is built debuggable. logDefault and logWithTag print only while the flag is set. Both hand off
 * to logChunked, which writes long messages as pieces of at most 3072 characters, each with its
 * own Log.d call.
 */
package passport.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugLog {
    /**
     * Starts false and is only set true here, never reset; being public, other code may also
     * assign it directly.
     */
    public static boolean debugEnabled = false;

    public static void enableIfDebuggable(Context context) {
        // Any exception while reading the application info is printed and leaves the flag
        // unchanged.
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debugEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logDefault(String content) {
        if (!debugEnabled) {
            return;
        }

        logChunked("passport_print", content);
    }

    public static void logWithTag(String tag, String content) {
        if (!debugEnabled) {
            return;
        }

        logChunked(tag, content);
    }

    public static void logChunked(String tag, String content) {
        // A null or empty tag or content logs nothing; logChunked itself does not check the flag,
        // so direct calls print even when debugging is off.
        if (tag == null || tag.length() == 0 || content == null || content.length() == 0) {
            return;
        }
        // Example: a 7000-character message is written as 3072, 3072 and 856 characters in order;
        // exactly 3072 goes out in one call, and 3073 goes out as 3072 plus 1.
        long maxLogSize = 3072;
        if (content.length() <= maxLogSize) {
            Log.d(tag, content);
        } else {
            while (content.length() > maxLogSize) {
                String chunk = content.substring(0, (int) maxLogSize);
                content = content.substring(chunk.length());
                Log.d(tag, chunk);
            }
            Log.d(tag, content);
        }
    }
}
