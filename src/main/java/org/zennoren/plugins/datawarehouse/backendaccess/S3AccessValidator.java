/*
 * Implements the same validator contract against an S3 bucket. testAccess sends a HeadBucket
 * request. The cluster-id methods read, write and delete a JSON object stored under the configured
 * output path. Each public call builds a new S3Client from the settings through setupBuilder and
 * closes it with try-with-resources. SDK errors become BackendAccessException, with messages
 * chosen by HTTP status; claimBackendForCluster instead logs the failure and returns false.
 */
package org.zennoren.plugins.datawarehouse.backendaccess;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.util.Optional;
import java.util.function.Function;

import org.zennoren.plugins.archive.backends.s3.AWSAuthFactory;
import org.zennoren.plugins.datawarehouse.S3BackendSettingsDTO;
import org.graylog2.plugin.cluster.ClusterId;
import org.graylog2.security.encryption.EncryptedValue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.core.exception.SdkClientException;
import software.amazon.awssdk.core.exception.SdkException;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.core.sync.ResponseTransformer;
import software.amazon.awssdk.http.apache.ApacheHttpClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3ClientBuilder;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadBucketRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.NoSuchBucketException;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;
import software.amazon.awssdk.services.s3.model.S3Exception;

public class S3AccessValidator implements BackendAccessValidator {
    private static final Logger LOG = LoggerFactory.getLogger(S3AccessValidator.class);

    /**
     * Object key suffix; the full key is outputPath + "/" + this name.
     */
    public static final String CLUSTER_ID_KEY = "clusterid.json";
    private final S3BackendSettingsDTO accessDetails;
    /**
     * Applied only when a secret access key is configured, because it is called through
     * Optional.map.
     */
    private final Function<EncryptedValue, String> decryptFunction;
    private final ObjectMapper objectMapper;

    public S3AccessValidator(S3BackendSettingsDTO s3AccessDetails, Function<EncryptedValue, String> decryptFunction, ObjectMapper objectMapper) {

        this.accessDetails = s3AccessDetails;
        this.decryptFunction = decryptFunction;
        this.objectMapper = objectMapper;
    }

    private S3ClientBuilder setupBuilder() throws BackendAccessException {
        // A missing region fails before any client is built or any request is sent.
        String region = accessDetails.awsRegion().orElseThrow(() -> new BackendAccessException("No region configured"));
        // An absent key id, secret or role ARN is passed on as null.
        AwsCredentialsProvider credentialsProvider = AWSAuthFactory.create(region, accessDetails.awsAccessKeyId().orElse(null), accessDetails.awsSecretAccessKey().map(decryptFunction).orElse(null), accessDetails.awsAssumeRoleArn().orElse(null));
        S3ClientBuilder builder = S3Client.builder().httpClientBuilder(ApacheHttpClient.builder()).credentialsProvider(credentialsProvider).region(Region.of(region));
        Optional<URI> optionalEndpointUri = accessDetails.endpointUri();
        // When an endpoint URI is configured, it replaces the default S3 endpoint.
        if (optionalEndpointUri.isPresent()) {
            builder.endpointOverride(optionalEndpointUri.get());
            // A custom endpoint is always accessed with path-style addressing.
            builder.forcePathStyle(true);
        }
        return builder;
    }

    @Override
    public void testAccess() throws BackendAccessException {
        var builder = setupBuilder();
        // The client is closed when the check ends, including when an exception is thrown.
        try (var s3Client = builder.build()) {
            final var bucketRequest = HeadBucketRequest.builder()
                    .bucket(accessDetails.bucket())
                    .build();
            // If the bucket isn't found an exception will be thrown.
            s3Client.headBucket(bucketRequest);
        } catch (SdkClientException | S3Exception e) {
            // Only SdkClientException and S3Exception are translated; any other exception
            // propagates unchanged.
            handleS3Exception(e);
        }
    }

    private void handleS3Exception(SdkException e) throws BackendAccessException {
        // NoSuchBucketException is a subclass of S3Exception, so it must be tested before the
        // S3Exception branch or it would fall into the status switch.
        if (e instanceof NoSuchBucketException) {
            throw new BackendAccessException("Could not find bucket: " + accessDetails.bucket());
        } else if (e instanceof S3Exception s3Exception) {
            // Every branch throws, so this method never returns normally; for example, a 403
            // response becomes "S3 access denied, check credentials."
            switch (s3Exception.statusCode()) {
                case 301: throw new BackendAccessException("Default endpoint override necessary for the configured S3.");
                case 400: throw new BackendAccessException("Unable to connect to S3, verify region settings.");
                case 403: throw new BackendAccessException("S3 access denied, check credentials.");
                default: throw new BackendAccessException("S3 client error: " + s3Exception.statusCode());
            }
        }  else {
            // Reached for client-side failures, which have no HTTP status, for example when no
            // connection can be made.
            throw new BackendAccessException("Unable to connect to S3: " + e.getMessage());
        }
    }

    /**
     * A HEAD request on the cluster-id key checks for the object without downloading it. Only
     * NoSuchKeyException maps to false; other SDK exceptions propagate to the caller.
     */
    private boolean isBackendClaimed(S3Client client) {
        try {
            client.headObject(HeadObjectRequest.builder().bucket(accessDetails.bucket()).key(buildKeyForClusterId()).build());
            return true;
        } catch (NoSuchKeyException e) {
            return false;
        }
    }

    private String buildKeyForClusterId() {
        // Example: with outputPath "warehouse" the key is "warehouse/clusterid.json".
        return accessDetails.outputPath() + "/" + CLUSTER_ID_KEY;
    }

    @Override
    public Optional<ClusterId> readClusterAssignment() throws BackendAccessException {
        var builder = setupBuilder();
        var key = buildKeyForClusterId();

        try (var s3Client = builder.build()){
            // The existence check first turns a missing object into an empty result, at the cost
            // of one extra request.
            if (!isBackendClaimed(s3Client)) {
                return Optional.empty();
            }

            GetObjectRequest req = GetObjectRequest.builder()
                    .bucket(accessDetails.bucket())
                    .key(key)
                    .build();

            // The inner try closes the response stream after Jackson parses it into a ClusterId.
            try (var clusterIdStream = s3Client.getObject(req, ResponseTransformer.toInputStream())) {
                return Optional.of(objectMapper.readValue(clusterIdStream, ClusterId.class));
            }
        } catch (IOException | SdkClientException e) {
            throw new BackendAccessException("Unable to read cluster assignment from S3 (" + key + ").", e);
        }
    }

    @Override
    public boolean claimBackendForCluster(ClusterId clusterId) {
        var key = buildKeyForClusterId();
        try (S3Client s3Client = setupBuilder().build()){
            PutObjectRequest.Builder builder = PutObjectRequest.builder()
                    .bucket(accessDetails.bucket())
                    .key(key);

            PutObjectRequest req = builder.build();
            // The ClusterId is serialized to a JSON string and uploaded to the key, replacing any
            // object already stored there.
            s3Client.putObject(req, RequestBody.fromString(objectMapper.writeValueAsString(clusterId)));
            return true;
        } catch (BackendAccessException | SdkClientException | JsonProcessingException e) {
            LOG.error("Unable to upload {} to S3.", key, e);
            return false;
        }
    }

    @Override
    public void removeClusterAssignment() throws BackendAccessException {

        var builder = setupBuilder();
        var key = buildKeyForClusterId();

        try (var s3Client = builder.build()){
            var req = DeleteObjectRequest.builder()
                    .bucket(accessDetails.bucket())
                    .key(key)
                    .build();
            // Unlike readClusterAssignment, no existence check is made before deleting.
            s3Client.deleteObject(req);
        } catch (SdkClientException e) {
            throw new BackendAccessException("Unable to read cluster assignment from S3 (" + key + ").", e);

        }
    }
}
