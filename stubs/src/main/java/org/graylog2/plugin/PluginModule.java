// Stand-in for the host server's base class of a plug-in's Guice modules.
package org.graylog2.plugin;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.util.Collections;
import java.util.Set;

public abstract class PluginModule extends AbstractModule {
    /**
     * The server registers each class of this set with its REST layer (filters, body writers).
     */
    protected Multibinder<Class<?>> jerseyAdditionalComponentsBinder() {
        return Multibinder.newSetBinder(binder(), new TypeLiteral<Class<?>>() {});
    }

    public Set<? extends PluginConfigBean> getConfigBeans() {
        return Collections.emptySet();
    }
}
