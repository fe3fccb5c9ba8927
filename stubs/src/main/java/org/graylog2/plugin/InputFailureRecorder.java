// Stand-in for the host server's recorder of an input's failures: it reports a failure in the log of the
// class that met it.
package org.graylog2.plugin;

import org.slf4j.LoggerFactory;

public class InputFailureRecorder {
    public void setFailing(Class<?> loggingClass, String error) {
        LoggerFactory.getLogger(loggingClass).warn(error);
    }
}
