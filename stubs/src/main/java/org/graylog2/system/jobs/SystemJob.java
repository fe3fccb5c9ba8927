// Stand-in for the host server's system job: work the system job manager runs.
package org.graylog2.system.jobs;

public abstract class SystemJob {
    public abstract void execute();

    public abstract int maxConcurrency();
}
