// Stand-in for the host server's content-pack entity descriptor, the key of the entities already installed.
package org.graylog2.contentpacks.model.entities;

public final class EntityDescriptor {
}
