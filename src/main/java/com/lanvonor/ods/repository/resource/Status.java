package com.lanvonor.ods.repository.resource;

/**
 * Status of a resource.
 */
public enum Status {
    /**
     * A result starts as LOADING and then becomes SUCCESS or ERROR.
     */
    SUCCESS,
    ERROR,
    LOADING
}
