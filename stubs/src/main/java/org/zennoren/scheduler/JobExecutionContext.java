// Stand-in for the host server's job scheduler context: a job is cancelled once it is no longer running.
package org.zennoren.scheduler;

import java.util.concurrent.atomic.AtomicBoolean;

public record JobExecutionContext(AtomicBoolean isRunning) {
    public boolean isCancelled() {
        return !isRunning.get();
    }
}
