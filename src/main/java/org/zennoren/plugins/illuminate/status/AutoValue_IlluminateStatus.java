/*
 * Concrete final status type that the builder creates. It adds is-prefixed getters that delegate
 * to the accessors, and marks them @JsonIgnore so Jackson does not serialize them as extra
 * properties beyond the three annotated ones.
 */
package org.zennoren.plugins.illuminate.status;

import com.fasterxml.jackson.annotation.JsonIgnore;

final class AutoValue_IlluminateStatus extends $AutoValue_IlluminateStatus
{
    AutoValue_IlluminateStatus(boolean illuminateEnabled, boolean deprecatedIlluminateEnabled, boolean uploadEnabled)
    {
        super(illuminateEnabled, deprecatedIlluminateEnabled, uploadEnabled);
    }

    @JsonIgnore public final boolean isIlluminateEnabled()
    {
        return illuminateEnabled();
    }

    @JsonIgnore public final boolean isDeprecatedIlluminateEnabled()
    {
        return deprecatedIlluminateEnabled();
    }

    @JsonIgnore public final boolean isUploadEnabled()
    {
        return uploadEnabled();
    }

}
