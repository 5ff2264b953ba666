/*
 * Root element of the XML document, holding the VanConfig entries as direct children. Unlike the
 * other configs, it is not Parcelable.
 */
package com.lanvonor.ods.config;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@SuppressWarnings({"WeakerAccess", "unused"})
@Root
public class VansConfig {
    @ElementList(entry = "VanConfig", inline = true)
    private List<VanConfig> vanConfigList;

    public VansConfig() { }

    public List<VanConfig> getVanConfigList() { return vanConfigList; }

    public void setVanConfigList(List<VanConfig> vanConfigList) { this.vanConfigList = vanConfigList; }

}
