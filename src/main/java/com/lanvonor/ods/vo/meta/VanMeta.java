/*
 * Base type for metadata that subclasses turn into raw bytes through toBytes.
 */
package com.lanvonor.ods.vo.meta;

public abstract class VanMeta {

    public abstract byte[] toBytes();
}
