// Stand-in for the host server's refusal of a stream deletion by a StreamDeletionGuard.
package org.graylog2.streams;

public class StreamGuardException extends Exception {
    public StreamGuardException(String message) {
        super(message);
    }
}
