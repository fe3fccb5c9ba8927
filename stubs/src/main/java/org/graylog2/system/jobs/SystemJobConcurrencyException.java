// Stand-in for the host server's refusal of a system job whose kind already runs as often as it may.
package org.graylog2.system.jobs;

public class SystemJobConcurrencyException extends Exception {
    public SystemJobConcurrencyException(String message) {
        super(message);
    }
}
