package org.zennoren.enterprise.integrations.microsoftgraph.external.model;

import java.util.Locale;

/**
 * Each constant pairs a display label with a path joined onto GraphProperty.BASE_URL. The {userId}
 * in EMAIL_LOGS is filled in per user by GraphClient.fetchLogs.
 */
public enum GraphContentType {
    EMAIL_LOGS("Email Logs", "/users/{userId}/messages"),
    DIRECTORY_AUDIT_LOGS("Directory Audit Logs", "/auditLogs/directoryAudits"),
    SIGN_IN_AUDIT_LOGS("SignIn Audit Logs", "/auditLogs/signIns"),
    PROVISIONING_AUDIT_LOGS("Provisioning Audit Logs", "/auditLogs/provisioning");

    private final String displayString;
    private final String apiString;

    GraphContentType(String displayString, String apiString) {
        this.displayString = displayString;
        this.apiString = apiString;
    }

    public String displayString() {
        return displayString;
    }

    public String apiString() {
        return apiString;
    }

    /**
     * This is the String value added to each fetched log as its content type.
     * @return enum cast to lowercase String, i.e. "directory_audit_logs"
     */
    public String logValue() {
        // Locale.US keeps the result independent of the default locale, such as Turkish dotted i.
        return toString().toLowerCase(Locale.US);
    }
}
