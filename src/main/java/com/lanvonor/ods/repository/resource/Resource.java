/*
 * The factories fix the status and fill the other fields: success keeps the data, error adds a
 * message and an optional ErrorDetail, and loading may carry data that is already known. equals
 * and hashCode cover all four fields, so two states differ when any one of them does.
 */
package com.lanvonor.ods.repository.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A value with its loading state: LOADING while a request or query runs, then SUCCESS with the
 * data or ERROR with a message and, for network failures, the parsed error detail.
 */
public class Resource<T> {
    /**
     * status is the only non-final field, so it can change after construction, and equals and
     * hashCode change with it.
     */
    @NonNull
    public Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    @Nullable
    public final ErrorDetail errorDetail;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message, @Nullable ErrorDetail errorDetail) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.errorDetail = errorDetail;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    /**
     * errorDetail stays null here; use the three-argument form to attach the parsed failure.
     */
    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg, null);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data, @Nullable ErrorDetail errorDetail) {
        return new Resource<>(Status.ERROR, data, msg, errorDetail);
    }

    /**
     * data may hold what is already known, such as stored rows, while a request runs.
     */
    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Resource<?> resource = (Resource<?>) o;
        return status == resource.status && Objects.equals(data, resource.data)
                && Objects.equals(message, resource.message) && Objects.equals(errorDetail, resource.errorDetail);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, which keeps the two consistent.
        return Objects.hash(status, data, message, errorDetail);
    }

    @Override
    public String toString() {
        // The message is quoted, so an empty message shows as two quotes and a null one as the
        // text null.
        return "Resource{status=" + status + ", message='" + message + "', data=" + data + ", errorDetail=" + errorDetail + '}';
    }
}
