/*
 * Always returns a new ConfigMetaInfoAdater, whatever VAN code is passed.
 */
package com.lanvonor.ods.vo.meta.adapter;

public class MetaInfoAdapterProvider {
    public static MetaInfoBaseAdapter createMetaInfoAdapter(String vanCode) {
        return new ConfigMetaInfoAdater();
    }
}
