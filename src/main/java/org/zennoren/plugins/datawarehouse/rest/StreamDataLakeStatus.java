/*
 * Reports whether the data lake is enabled for a stream.
 */
package org.zennoren.plugins.datawarehouse.rest;

public record StreamDataLakeStatus(boolean enabled) {
}
