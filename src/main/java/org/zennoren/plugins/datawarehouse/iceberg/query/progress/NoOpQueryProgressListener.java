/*
 * Empty progress listener for callers that need a listener but want row updates ignored.
 */
package org.zennoren.plugins.datawarehouse.iceberg.query.progress;

import java.util.List;

import org.zennoren.plugins.datawarehouse.iceberg.query.DataLakeRow;

public class NoOpQueryProgressListener implements QueryProgressListener {
    @Override
    public void onProgressChanged(List<DataLakeRow> rows) {}
}
