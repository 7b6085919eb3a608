package com.sohu.sofa.sofaplayer_java;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU description from /proc/cpuinfo, read once.
 */
public class CPUInfo {
    private static volatile CPUInfo instance;

    private String hardware = "";

    private CPUInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && "Hardware".equals(line.substring(0, colon).trim())) {
                    hardware = line.substring(colon + 1).trim();
                    break;
                }
            }
        } catch (IOException ignored) {
            // no cpuinfo: hardware stays empty
        }
    }

    public static CPUInfo getInstance() {
        if (instance == null) {
            synchronized (CPUInfo.class) {
                if (instance == null) {
                    instance = new CPUInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The "Hardware" line, e.g. "Spreadtrum SC9853"; empty when the kernel gives none.
     */
    public String getHardware() {
        return hardware;
    }
}
