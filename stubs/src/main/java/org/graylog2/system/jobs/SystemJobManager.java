// Stand-in for the host server's system job manager: it runs each submitted job, refusing a job whose kind
// already runs as often as the job allows.
package org.graylog2.system.jobs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemJobManager {
    private final Map<Class<?>, AtomicInteger> running = new ConcurrentHashMap<>();

    public String submit(SystemJob job) throws SystemJobConcurrencyException {
        final AtomicInteger count = running.computeIfAbsent(job.getClass(), c -> new AtomicInteger());
        if (count.incrementAndGet() > job.maxConcurrency()) {
            count.decrementAndGet();
            throw new SystemJobConcurrencyException("Maximum concurrency of " + job.getClass().getSimpleName() + " reached");
        }
        try {
            job.execute();
        } finally {
            count.decrementAndGet();
        }
        return UUID.randomUUID().toString();
    }
}
