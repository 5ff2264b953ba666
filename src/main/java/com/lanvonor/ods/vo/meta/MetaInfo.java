/*
 * Bundles the five metadata objects in public fields, with no logic of its own.
 */
package com.lanvonor.ods.vo.meta;

public class MetaInfo {
    public FileNameMeta fileNameMeta;
    public VanMeta vanMeta;
    public FrcInfoMeta frcInfoMeta;
    public FormDtlInfoMeta formDtlInfoMeta;
    public CrprAuthInfoMeta crprAuthInfoMeta;
}
