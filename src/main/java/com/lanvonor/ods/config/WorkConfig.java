/*
 * Describes one unit of work within a VanConfig: a name, a numeric id used for lookup, optional
 * flags and title, and up to six nested config sections parsed from child elements by Simple XML.
 * getTabConfigs collects the present sections that implement TabConfig into an ordered list and
 * leaves out InitialValueConfig. The whole object, nested sections included, is written to and
 * read from a Parcel in one fixed field order shared by writeToParcel and the Parcel constructor.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@SuppressWarnings({"WeakerAccess", "unused"})
public class WorkConfig implements Parcelable {
    @Attribute
    private String name;

    // Required attribute. VanConfig.getWorkConfigById matches against this value.
    @Attribute
    private int id;

    // When the optional attributes are absent, this stays false and mainTitle stays null.
    @Attribute(required = false)
    private boolean attachImageLater;

    @Attribute(required = false)
    private String mainTitle;

    @Element(name = "InitialValueConfig", required = false)
    private InitialValueConfig initialValueConfig;

    @Element(name = "IdentificationConfig", required = false)
    private IdentificationConfig identificationConfig;

    @Element(name = "AffiliateInfoCheckConfig", required = false)
    private AffiliateInfoCheckConfig affiliateInfoCheckConfig;

    @Element(name = "TermsConfig", required = false)
    private TermsConfig termsConfig;

    // The only required child element, so a WorkConfig without FillOutApplicationConfigs fails to
    // parse. The other sections may be missing and then stay null.
    @Element(name = "FillOutApplicationConfigs")
    private FillOutApplicationConfigs fillOutApplicationConfigs;

    @Element(name = "RegiDocConfig", required = false)
    private RegiDocConfig regiDocConfig;

    public WorkConfig() { }

    public AffiliateInfoCheckConfig getAffiliateInfoCheckConfig() { return affiliateInfoCheckConfig; }

    public FillOutApplicationConfigs getFillOutApplicationConfigs() { return fillOutApplicationConfigs; }

    public int getId() { return id; }

    public IdentificationConfig getIdentificationConfig() { return identificationConfig; }

    public InitialValueConfig getInitialValueConfig() { return initialValueConfig; }

    public String getMainTitle() { return mainTitle; }

    public String getName() { return name; }

    public RegiDocConfig getRegiDocConfig() { return regiDocConfig; }

    // Builds a new list on each call, adding only non-null sections in a fixed order:
    // identification, affiliate info check, terms, fill-out application, RegiDocConfig. For
    // example, with only termsConfig and regiDocConfig parsed, the result is [termsConfig,
    // regiDocConfig] with size 2. With no sections present, the list is empty rather than null.
    public ArrayList<TabConfig> getTabConfigs() {
        ArrayList<TabConfig> tabConfigs = new ArrayList<>();
        if (identificationConfig != null) tabConfigs.add(identificationConfig);
        if (affiliateInfoCheckConfig != null) tabConfigs.add(affiliateInfoCheckConfig);
        if (termsConfig != null) tabConfigs.add(termsConfig);
        if (fillOutApplicationConfigs != null) tabConfigs.add(fillOutApplicationConfigs);
        if (regiDocConfig != null) tabConfigs.add(regiDocConfig);
        return tabConfigs;
    }

    public TermsConfig getTermsConfig() { return termsConfig; }

    public boolean isAttachImageLater() { return attachImageLater; }

    public void setAffiliateInfoCheckConfig(AffiliateInfoCheckConfig affiliateInfoCheckConfig) { this.affiliateInfoCheckConfig = affiliateInfoCheckConfig; }

    public void setAttachImageLater(boolean attachImageLater) { this.attachImageLater = attachImageLater; }

    public void setFillOutApplicationConfigs(FillOutApplicationConfigs fillOutApplicationConfigs) { this.fillOutApplicationConfigs = fillOutApplicationConfigs;}

    public void setId(int id) { this.id = id; }

    public void setIdentificationConfig(IdentificationConfig identificationConfig) { this.identificationConfig = identificationConfig; }

    public void setInitialValueConfig(InitialValueConfig initialValueConfig) { this.initialValueConfig = initialValueConfig; }

    public void setMainTitle(String mainTitle) {this.mainTitle = mainTitle; }

    public void setName(String name) { this.name = name; }

    public void setRegiDocConfig(RegiDocConfig regiDocConfig) { this.regiDocConfig = regiDocConfig; }

    public void setTermsConfig(TermsConfig termsConfig) { this.termsConfig = termsConfig; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        // The flag goes out as int 1 or 0, and the constructor reads it back as true only for
        // exactly 1.
        dest.writeInt(this.attachImageLater ? 1: 0);
        dest.writeString(this.mainTitle);
        // writeParcelable stores each section's class name before its contents, so the constructor
        // must read the sections in this same order, each with a class loader. A null section is
        // written as a marker and read back as null.
        dest.writeParcelable(this.initialValueConfig, flags);
        dest.writeParcelable(this.identificationConfig, flags);
        dest.writeParcelable(this.affiliateInfoCheckConfig, flags);
        dest.writeParcelable(this.termsConfig, flags);
        dest.writeParcelable(this.fillOutApplicationConfigs, flags);
        dest.writeParcelable(this.regiDocConfig, flags);
    }

    protected WorkConfig(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.attachImageLater = in.readInt() == 1;
        this.mainTitle = in.readString();
        this.initialValueConfig = in.readParcelable(InitialValueConfig.class.getClassLoader());
        this.identificationConfig = in.readParcelable(IdentificationConfig.class.getClassLoader());
        this.affiliateInfoCheckConfig = in.readParcelable(AffiliateInfoCheckConfig.class.getClassLoader());
        this.termsConfig = in.readParcelable(TermsConfig.class.getClassLoader());
        this.fillOutApplicationConfigs = in.readParcelable(FillOutApplicationConfigs.class.getClassLoader());
        this.regiDocConfig = in.readParcelable(RegiDocConfig.class.getClassLoader());
    }

    public static final Parcelable.Creator<WorkConfig> CREATOR = new Parcelable.Creator<WorkConfig>() {
        @Override
        public WorkConfig createFromParcel(Parcel source) { return new WorkConfig(source); }

        @Override
        public WorkConfig[] newArray(int size) { return new WorkConfig[size]; }
    };

}
