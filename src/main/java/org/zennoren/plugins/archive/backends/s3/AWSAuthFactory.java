/*
 * Builds the provider that an S3 client takes its AWS credentials from. A base provider is chosen
 * first. When a role ARN is set, an STS client signed by that base provider is built for the
 * region. The returned provider assumes the role through it and renews the session credentials as
 * they expire.
 */
package org.zennoren.plugins.archive.backends.s3;

import javax.annotation.Nullable;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.DefaultCredentialsProvider;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.http.apache.ApacheHttpClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.sts.StsClient;
import software.amazon.awssdk.services.sts.auth.StsAssumeRoleCredentialsProvider;

/**
 * Credentials for S3: the static keys when both are given, else the SDK's default chain; with a role ARN,
 * the role is assumed through STS with those credentials.
 */
public final class AWSAuthFactory {
    /**
     * Session name sent with every assume-role request.
     */
    private static final String ROLE_SESSION_NAME = "data-lake-backend";

    private AWSAuthFactory() {
    }

    public static AwsCredentialsProvider create(String region,
                                                @Nullable String accessKey,
                                                @Nullable String secretKey,
                                                @Nullable String assumeRoleArn) {
        // Static keys are used only when both are non-null; with just one of them given, that key
        // is ignored and the default chain applies.
        final AwsCredentialsProvider baseProvider = accessKey != null && secretKey != null
                ? StaticCredentialsProvider.create(AwsBasicCredentials.create(accessKey, secretKey))
                : DefaultCredentialsProvider.builder().build();
        // A blank ARN, such as one of only spaces, counts as no role, and then region is never
        // read.
        if (assumeRoleArn == null || assumeRoleArn.isBlank()) {
            return baseProvider;
        }
        // This STS client is built once and kept by the returned provider for all its refreshes.
        final StsClient stsClient = StsClient.builder()
                .httpClientBuilder(ApacheHttpClient.builder())
                .credentialsProvider(baseProvider)
                .region(Region.of(region))
                .build();
        // The lambda runs on each refresh, setting the same ARN and session name every time.
        return StsAssumeRoleCredentialsProvider.builder()
                .stsClient(stsClient)
                .refreshRequest(request -> request.roleArn(assumeRoleArn).roleSessionName(ROLE_SESSION_NAME))
                .build();
    }
}
