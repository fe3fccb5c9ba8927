// Stand-in for the host server's requirement that an index set template must meet to be used.
package org.graylog2.indexer.indexset.template.requirement;

public interface IndexSetTemplateRequirement {
    Result check();

    record Result(boolean fulfilled, String reason) {
    }
}
