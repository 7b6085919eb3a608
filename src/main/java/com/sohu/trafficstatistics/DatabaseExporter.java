/*
 * Copies the traffic_statistics.db database file, the one StatisticDbHandler opens, into the
 * directory given by the data type's path under the name flow.analyse, creating that directory
 * first.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.sohu.trafficstatistics.model.DataType;

import java.io.File;

public class DatabaseExporter implements Exporter {
    private Context context;

    public DatabaseExporter(Context context) {
        this.context = context;
    }

    @Override
    public boolean exportDatabase(DataType dataType) {
        File databasePath = context.getDatabasePath("traffic_statistics.db");
        File oldFile = new File(databasePath.getPath());
        String path = dataType.getPath();
        File newFileDir = new File(path);
        if (!newFileDir.exists()) {
            boolean mkdirs = newFileDir.mkdirs();
            // A directory that cannot be created ends the export with false before any copy is
            // tried; otherwise the result is whatever FileUtils.copyFile reports.
            if (!mkdirs) {
                return false;
            }
        }
        File newFile = new File(newFileDir, "flow.analyse");
        return FileUtils.copyFile(oldFile, newFile);

    }

}
