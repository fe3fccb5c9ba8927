// Stand-in for the host server's hook that may refuse the deletion of a stream.
package org.graylog2.streams;

public interface StreamDeletionGuard {
    void checkGuard(String streamId) throws StreamGuardException;
}
