package org.zennoren.plugins.datawarehouse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;
import java.util.Optional;

import org.graylog2.security.encryption.EncryptedValue;

/**
 * Where and how a Data Lake backend on S3 is reached. The secret key is kept encrypted.
 */
public record S3BackendSettingsDTO(@JsonProperty("bucket") String bucket,
                                   @JsonProperty("output_path") String outputPath,
                                   @JsonProperty("aws_region") Optional<String> awsRegion,
                                   @JsonProperty("aws_access_key_id") Optional<String> awsAccessKeyId,
                                   @JsonProperty("aws_secret_access_key") Optional<EncryptedValue> awsSecretAccessKey,
                                   @JsonProperty("aws_assume_role_arn") Optional<String> awsAssumeRoleArn,
                                   @JsonProperty("endpoint_uri") Optional<URI> endpointUri) {
}
