// Stand-in for the host server's content-pack converter of an entity into the server's own object.
package org.graylog2.contentpacks;

import java.util.Map;

import org.graylog2.contentpacks.model.entities.EntityDescriptor;
import org.graylog2.contentpacks.model.entities.references.ValueReference;

public interface NativeEntityConverter<T> {
    T toNativeEntity(Map<String, ValueReference> parameters, Map<EntityDescriptor, Object> nativeEntities);
}
