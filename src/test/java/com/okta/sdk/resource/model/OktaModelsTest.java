/*
 * Checks that a nested links model reads from JSON with the host's ObjectMapper, survives a write
 * and read round trip with equal value and hash, and prints nested objects indented.
 */
package com.okta.sdk.resource.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.graylog2.StandInHost;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OktaModelsTest {
    @Test
    void linksNestingSdkModelsReadWriteCompareAndPrint() throws Exception {
        ObjectMapper mapper = StandInHost.injector().getInstance(ObjectMapper.class);
        String json = "{\"self\":{\"hints\":{\"allow\":[\"GET\",\"POST\"]},\"href\":\"/api/v1/users/u1/factors/f1\"},"
                + "\"user\":{\"href\":\"/api/v1/users/u1\"},\"verify\":{\"href\":\"/verify\",\"name\":\"verify\"}}";
        UserFactorActivateResponseLinks links = mapper.readValue(json, UserFactorActivateResponseLinks.class);
        // The allow strings become HttpMethod constants, so this also checks the enum mapping.
        assertEquals(List.of(HttpMethod.GET, HttpMethod.POST), links.getSelf().getHints().getAllow());

        UserFactorActivateResponseLinks back = mapper.readValue(mapper.writeValueAsString(links), UserFactorActivateResponseLinks.class);
        assertEquals(links, back);
        assertEquals(links.hashCode(), back.hashCode());
        // A verify link without the name must break equality, which shows that equals compares
        // nested values.
        assertNotEquals(links, back.verify(new LinksVerifyVerify().href("/verify")));
        // Nested models print indented four spaces per level, with unset fields shown as null;
        // hints is null here because the verify JSON had none, and the whole text is shown on
        // failure.
        assertTrue(links.toString().contains("    verify: class LinksVerifyVerify {\n        hints: null\n        href: /verify\n"),
                links.toString());
    }
}
