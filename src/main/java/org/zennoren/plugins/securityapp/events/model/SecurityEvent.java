/*
 * Groups the Status values used for security events; the class cannot be instantiated.
 */
package org.zennoren.plugins.securityapp.events.model;

public final class SecurityEvent {
    private SecurityEvent() {
    }

    public enum Status {
        NEW,
        INVESTIGATING,
        CLOSED
    }
}
