/*
 * Callback that receives the rows a data lake query has gathered so far.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.progress;

import java.util.List;

import org.zennoren.plugins.datawarehouse.iceberg.query.DataLakeRow;

public interface QueryProgressListener {
    void onProgressChanged(List<DataLakeRow> pageRows);
}
