/*
 * Contract for exporting the statistics database for a data type, reporting success.
 */
package com.sohu.trafficstatistics;

import com.sohu.trafficstatistics.model.DataType;

public interface Exporter {
    boolean exportDatabase(DataType dataType);
}
