// Stand-in for the host server's error of a search.
package org.zennoren.plugins.views.search.errors;

public interface SearchError {
    String description();
}
