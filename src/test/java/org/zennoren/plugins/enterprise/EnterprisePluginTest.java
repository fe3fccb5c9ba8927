/*
 * Checks enterprise wiring in the StandInHost injector: the plugin's module counts and preflight
 * setting, and the licence filter's 402 refusals driven by @RequiresLicense. It also checks the
 * index set template licence requirement and what each export format writer produces. Filter and
 * writer classes are looked up among the Jersey component classes bound as a Set<Class<?>>, so the
 * tests fail if they are not registered there.
 */
package org.zennoren.plugins.enterprise;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.container.ResourceInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.graylog2.StandInHost;
import org.graylog2.indexer.indexset.template.requirement.IndexSetTemplateRequirement;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.indexset.template.EnterpriseLicenseRequirement;
import org.zennoren.plugins.license.CheckLicenseFilter;
import org.zennoren.plugins.license.api.LicenseManager;
import org.zennoren.plugins.license.api.annotation.RequiresLicense;
import org.zennoren.plugins.views.search.export.ExportFormat;
import org.zennoren.plugins.views.search.export.SimpleMessageChunk;
import org.zennoren.plugins.views.search.export.SimpleMessageChunkWriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnterprisePluginTest {
    private final Injector injector = StandInHost.injector();
    private final Set<Class<?>> jerseyComponents = injector.getInstance(Key.get(new TypeLiteral<Set<Class<?>>>() {}));

    @Test
    void loadsAllModulesAndThePreflightModuleWithItsSetting() {
        // Starts a host with report_check_binaries_on_startup set to false. The single preflight
        // module must carry that value, alongside 35 regular modules.
        final EnterprisePlugin plugin = StandInHost.start(Map.of("report_check_binaries_on_startup", "false"))
                .getInstance(EnterprisePlugin.class);
        assertEquals(35, plugin.modules().size());
        assertEquals(1, plugin.preflightCheckModules().size());
        final var preflight = (EnterprisePreflightCheckModule) plugin.preflightCheckModules().iterator().next();
        assertFalse(preflight.isReportCheckBinariesOnStartup());
    }

    /**
     * The method and class annotations carry different messages so the tests can tell which one
     * the filter checked; OpenResource has only the method one.
     */
    @RequiresLicense(subject = "/license/class", message = "class needs a licence")
    static class LicensedResource {
        @RequiresLicense(subject = "/license/method", message = "method needs a licence")
        public void marked() {
        }

        public void unmarked() {
        }
    }

    static class OpenResource {
        @RequiresLicense(subject = "/license/method", message = "method needs a licence")
        public void marked() {
        }

        public void unmarked() {
        }
    }

    /**
     * Resolves CheckLicenseFilter from the Jersey components and gives it a ResourceInfo naming
     * the chosen class and method. With no licence manager, a child injector builds the filter
     * from the host's own bindings. Otherwise it is constructed directly with the given manager.
     * The filter is called with a null request context.
     */
    private void callThroughFilter(Class<?> resource, String method, LicenseManager licenseManager) throws Exception {
        final Class<?> filterClass = jerseyComponents.stream().filter(CheckLicenseFilter.class::equals).findFirst().orElseThrow();
        final Method resourceMethod = resource.getMethod(method);
        final ResourceInfo info = new ResourceInfo() {
            public Method getResourceMethod() { return resourceMethod; }
            public Class<?> getResourceClass() { return resource; }
        };
        // The child injector adds only this ResourceInfo binding and leaves the shared injector
        // unchanged for the next call.
        final Injector requestInjector = injector.createChildInjector(binder -> binder.bind(ResourceInfo.class).toInstance(info));
        final CheckLicenseFilter filter = licenseManager == null
                ? (CheckLicenseFilter) requestInjector.getInstance(filterClass)
                : new CheckLicenseFilter(info, licenseManager);
        filter.filter(null);
    }

    @Test
    void licenceGateRefusesMarkedMethodsAndClassesWith402AndPassesOthers() throws Exception {
        // With the host's licence manager, each of the three annotated cases below is refused with
        // 402 and the message of the annotation that applies.
        var refused = assertThrows(ClientErrorException.class, () -> callThroughFilter(OpenResource.class, "marked", null));
        assertEquals(402, refused.getResponse().getStatus());
        assertEquals("method needs a licence", refused.getMessage());
        // the method's annotation is the one checked when both the method and its class carry one
        refused = assertThrows(ClientErrorException.class, () -> callThroughFilter(LicensedResource.class, "marked", null));
        assertEquals("method needs a licence", refused.getMessage());
        // unmarked has no annotation of its own, so the class-level one applies.
        refused = assertThrows(ClientErrorException.class, () -> callThroughFilter(LicensedResource.class, "unmarked", null));
        assertEquals(402, refused.getResponse().getStatus());
        assertEquals("class needs a licence", refused.getMessage());
        // With no annotation on method or class there is no exception, and a manager that grants
        // every subject lets even the doubly marked method through.
        callThroughFilter(OpenResource.class, "unmarked", null);
        callThroughFilter(LicensedResource.class, "marked", subject -> true);
    }

    @Test
    void templateRequirementIsNotMetWithoutALicence() {
        final Set<IndexSetTemplateRequirement> requirements = injector.getInstance(
                Key.get(new TypeLiteral<Set<IndexSetTemplateRequirement>>() {}));
        final IndexSetTemplateRequirement requirement = requirements.stream()
                .filter(EnterpriseLicenseRequirement.class::isInstance).findFirst().orElseThrow();
        // Taken from the host, the requirement is unfulfilled and gives a non-empty reason; built
        // with a manager granting every subject, it is fulfilled.
        assertFalse(requirement.check().fulfilled());
        assertFalse(requirement.check().reason().isEmpty());
        assertTrue(new EnterpriseLicenseRequirement(subject -> true).check().fulfilled());
    }

    @Test
    void writesAChunkInEachExportFormat() throws Exception {
        // The first message has a Joda DateTime timestamp. The second has an ISO string timestamp
        // and no count, which comes out as null in the JSON-based formats and as nothing in
        // text/plain, leaving the trailing space written as \s. The field set fixes the column
        // order: timestamp, source, message, count.
        final Map<String, Object> first = new LinkedHashMap<>(Map.of("message", "hello", "source", "web-1",
                "timestamp", new DateTime(2026, 1, 2, 3, 4, 5, DateTimeZone.UTC), "count", 3));
        final Map<String, Object> second = Map.of("message", "bye", "source", "web-2", "timestamp", "2026-01-02T03:04:06.500Z");
        final SimpleMessageChunk chunk = new SimpleMessageChunk(new LinkedHashSet<>(List.of("timestamp", "source", "message", "count")),
                List.of(new SimpleMessageChunk.SimpleMessage("index_0", first), new SimpleMessageChunk.SimpleMessage("index_0", second)));
        // Results are keyed by mime type, and Collectors.toMap throws on a duplicate key, so two
        // formats sharing a mime type would fail here.
        final Map<String, String> written = injector.getInstance(Key.get(new TypeLiteral<Set<ExportFormat>>() {})).stream()
                .collect(Collectors.toMap(format -> format.mimeType().toString(), format -> write(chunk, format)));
        // The GELF output maps source to host and message to short_message, prefixes other fields
        // with an underscore, and writes time as epoch seconds. 2026-01-02T03:04:05Z is
        // 1767323045, and the second message's .500 becomes 1767323046.5.
        assertEquals(Map.of(
                "application/x-ndgelf", """
                        {"version":"1.1","timestamp":1.767323045E9,"host":"web-1","short_message":"hello","_count":3}
                        {"version":"1.1","timestamp":1.7673230465E9,"host":"web-2","short_message":"bye","_count":null}
                        """,
                "application/json", "[{\"timestamp\":\"2026-01-02T03:04:05.000Z\",\"source\":\"web-1\",\"message\":\"hello\",\"count\":3},"
                        + "{\"timestamp\":\"2026-01-02T03:04:06.500Z\",\"source\":\"web-2\",\"message\":\"bye\",\"count\":null}]",
                "application/x-ndjson", """
                        {"timestamp":"2026-01-02T03:04:05.000Z","source":"web-1","message":"hello","count":3}
                        {"timestamp":"2026-01-02T03:04:06.500Z","source":"web-2","message":"bye","count":null}
                        """,
                "text/plain", """
                        2026-01-02T03:04:05.000Z web-1 hello 3
                        2026-01-02T03:04:06.500Z web-2 bye\s
                        """), written);
    }

    private String write(SimpleMessageChunk chunk, ExportFormat format) {
        final Class<?> writerClass = jerseyComponents.stream()
                .filter(component -> component.isAnnotationPresent(Produces.class)
                        && Arrays.asList(component.getAnnotation(Produces.class).value()).contains(format.mimeType().toString()))
                .findFirst().orElseThrow();
        final var writer = (SimpleMessageChunkWriter) injector.getInstance(writerClass);
        assertTrue(writer.isWriteable(SimpleMessageChunk.class, SimpleMessageChunk.class, null, format.mimeType()));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writer.writeTo(chunk, SimpleMessageChunk.class, SimpleMessageChunk.class, null, format.mimeType(), null, out);
        } catch (Exception e) {
            // Checked exceptions from writeTo are wrapped because this runs inside the toMap
            // lambda, which cannot throw them.
            throw new IllegalStateException(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
