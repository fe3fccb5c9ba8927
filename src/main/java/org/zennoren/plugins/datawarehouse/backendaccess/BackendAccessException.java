/*
 * Checked exception for failures reaching a Data Lake backend, with an optional underlying cause.
 */
package org.zennoren.plugins.datawarehouse.backendaccess;

public class BackendAccessException extends Exception {
    public BackendAccessException(String message) {
        super(message);
    }

    public BackendAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
