// Stand-in for the host server's status of a search job.
package org.zennoren.plugins.views.search.jobs;

public enum SearchJobStatus { RUNNING, DONE, ERROR, CANCELLED, TIMEOUT }
