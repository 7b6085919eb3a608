// Stand-in for EasyProtector (com.lahm.library, not served by any registry): checks whether the
// app runs inside a multi-open / virtual app container. Obfuscated names kept as the app calls
// them; each check returns true on a suspect (and tells the callback, when one is given) and false
// when it finds none or cannot tell.
package com.lahm.library;

import android.content.Context;
import android.net.LocalServerSocket;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class b {
    private static final b INSTANCE = new b();

    private volatile LocalServerSocket localServerSocket;

    private b() {
    }

    /** The shared instance. */
    public static b e() {
        return INSTANCE;
    }

    /** The app's private files dir must lie under a directory named after its own package. */
    public boolean d(Context context, VirtualCheckCallback callback) {
        if (context == null) {
            return false;
        }
        String path = context.getFilesDir().getAbsolutePath();
        String pkg = context.getPackageName();
        boolean suspect = !path.contains(pkg);
        return report(suspect, callback);
    }

    /** The process maps must not load code from another app's data dir. */
    public boolean b(VirtualCheckCallback callback) {
        Set<String> apps = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int i = line.indexOf("/data/data/");
                if (i >= 0) {
                    String rest = line.substring(i + "/data/data/".length());
                    int slash = rest.indexOf('/');
                    apps.add(slash > 0 ? rest.substring(0, slash) : rest);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return report(apps.size() > 1, callback);
    }

    /** No other app package may run under this process's uid. */
    public boolean c(VirtualCheckCallback callback) {
        String self = cmdline(new File("/proc/self"));
        if (self == null) {
            return false;
        }
        String selfPkg = self.split(":")[0];
        int uid = uidOf(new File("/proc/self"));
        File[] procs = new File("/proc").listFiles();
        if (uid < 0 || procs == null) {
            return false;
        }
        for (File p : procs) {
            if (!p.getName().matches("\\d+") || uidOf(p) != uid) {
                continue;
            }
            String cmd = cmdline(p);
            // Only names shaped like an app package (a.b[:process]) are compared.
            if (cmd != null && cmd.matches("[A-Za-z][\\w]*(\\.[\\w]+)+(:[\\w.]+)?")
                    && !cmd.split(":")[0].equals(selfPkg)) {
                return report(true, callback);
            }
        }
        return false;
    }

    /**
     * Takes a local socket named uniqueMsg and keeps it. If the name is already taken, another
     * copy of the app holds it.
     */
    public boolean a(String uniqueMsg, VirtualCheckCallback callback) {
        if (localServerSocket != null) {
            return false;
        }
        try {
            localServerSocket = new LocalServerSocket(uniqueMsg);
            return false;
        } catch (IOException e) {
            return report(true, callback);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean report(boolean suspect, VirtualCheckCallback callback) {
        if (suspect && callback != null) {
            callback.findSuspect();
        }
        return suspect;
    }

    private static String cmdline(File proc) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(proc, "cmdline")))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int nul = line.indexOf('\0');
            return nul >= 0 ? line.substring(0, nul) : line;
        } catch (IOException e) {
            return null;
        }
    }

    private static int uidOf(File proc) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(proc, "status")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
        return -1;
    }
}
