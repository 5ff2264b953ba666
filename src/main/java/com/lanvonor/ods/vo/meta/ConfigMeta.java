/*
 * Wraps raw configuration metadata bytes; toBytes returns that same array, or null if none was
 * set.
 */
package com.lanvonor.ods.vo.meta;

public class ConfigMeta extends VanMeta{
    private byte[] metaDataInfoByte;

    public void setMetaDataInfo(byte[] meta) {
        metaDataInfoByte = meta;
    }

    @Override
    public byte[] toBytes() {
        return metaDataInfoByte;
    }
}
