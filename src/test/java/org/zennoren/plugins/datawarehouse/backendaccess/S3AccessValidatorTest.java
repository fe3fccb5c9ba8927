/*
 * Runs an S3Proxy in front of an in-memory jclouds blob store that holds one bucket, "lake", and
 * points S3AccessValidator instances at it. The tests check an access test, then claiming, reading
 * and removing a cluster assignment, and the refusal messages for an absent bucket or region. The
 * proxy is static state shared by both tests: startS3 must run before validator() reads its port,
 * and stopS3 shuts it down after the last test.
 */
package org.zennoren.plugins.datawarehouse.backendaccess;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import java.net.URI;
import java.util.Optional;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.graylog2.StandInHost;
import org.graylog2.plugin.cluster.ClusterId;
import org.graylog2.security.encryption.EncryptedValueService;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zennoren.plugins.datawarehouse.S3BackendSettingsDTO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class S3AccessValidatorTest {
    private static S3Proxy s3Proxy;

    @BeforeAll
    static void startS3() throws Exception {
        // The "transient" provider keeps blobs in memory, so each run starts empty and "lake" is
        // the only bucket; that is why "nope" is refused below.
        final BlobStore blobStore = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class).getBlobStore();
        blobStore.createContainerInLocation(null, "lake");
        // Port 0 lets the system choose a free port, which validator() reads back through
        // getPort(). The key pair given here must match the one the validator's DTO carries.
        s3Proxy = S3Proxy.builder().blobStore(blobStore).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret").build();
        s3Proxy.start();
    }

    @AfterAll
    static void stopS3() throws Exception {
        s3Proxy.stop();
    }

    /**
     * The DTO holds the secret encrypted by the injector's EncryptedValueService, and the
     * validator is handed that same service's decrypt to turn it back.
     */
    private static S3AccessValidator validator(String bucket, Optional<String> region) {
        final Injector injector = StandInHost.injector();
        final EncryptedValueService encryption = injector.getInstance(EncryptedValueService.class);
        return new S3AccessValidator(new S3BackendSettingsDTO(bucket, "dl", region, Optional.of("access"),
                Optional.of(encryption.encrypt("secret")), Optional.empty(),
                Optional.of(URI.create("http://127.0.0.1:" + s3Proxy.getPort()))),
                encryption::decrypt, injector.getInstance(ObjectMapper.class));
    }

    @Test
    void accessPassesAndClusterIdIsClaimedReadAndRemoved() throws Exception {
        final S3AccessValidator validator = validator("lake", Optional.of("us-east-1"));
        // Order matters: the claim for c1 returns true, the read then sees c1, and after removal
        // the read comes back empty.
        validator.testAccess();
        assertTrue(validator.claimBackendForCluster(new ClusterId("c1")));
        assertEquals(Optional.of(new ClusterId("c1")), validator.readClusterAssignment());
        validator.removeClusterAssignment();
        assertEquals(Optional.empty(), validator.readClusterAssignment());
    }

    @Test
    void missingBucketAndMissingRegionAreRefused() {
        assertEquals("Could not find bucket: nope", assertThrows(BackendAccessException.class,
                () -> validator("nope", Optional.of("us-east-1")).testAccess()).getMessage());
        assertEquals("No region configured", assertThrows(BackendAccessException.class,
                () -> validator("lake", Optional.empty()).testAccess()).getMessage());
    }
}
