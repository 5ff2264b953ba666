/*
 * Provides one lazily created Jackson ObjectMapper, built on first request and then reused by
 * every caller.
 */
package com.selberia.businesslogic.utility;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonObjectMapper {

    private static ObjectMapper objectMapper;

    public static ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        return objectMapper;
    }

}
