package org.zennoren.plugins.datawarehouse.backendaccess;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.nio.file.Path;

/**
 * Asks every node to confirm access to the check directory of a shared file-system check.
 */
public record FSBackendAccessValidationEvent(@JsonProperty("check_directory") Path checkDirectory) {
}
