// Stands in for the live player SDK's pending log upload: one row of the table upload_log.
package com.netease.neliveplayer.proxy.log.db;

public final class LogRecord {
    public int id;
    /** The upload's fields as JSON text. */
    public String params;
    public String filePath;
}
