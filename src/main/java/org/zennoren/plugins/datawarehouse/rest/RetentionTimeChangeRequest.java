/*
 * Request body carrying a new retention time, read from retention_time as a Duration.
 */
package org.zennoren.plugins.datawarehouse.rest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.Duration;

public record RetentionTimeChangeRequest(@JsonProperty("retention_time")
                                         Duration retentionTime) {

}
