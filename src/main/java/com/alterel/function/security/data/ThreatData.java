/*
 * A single mutable record that serves as virus, adware and payment finding alike. Its
 * package-private fields are filled by ApkResultImpl or read back from a parcel by the static read
 * and write pair.
 */
package com.alterel.function.security.data;

import android.os.Parcel;

import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.data.DataInterface.IVirusData;

/**
 * One finding of a scan: its threat name, type, description and ';'-separated suggestions.
 */
class ThreatData implements IVirusData, IAdwareData, IPaymentData {
    String virusName;
    String type;
    String description;
    String suggestions;
    boolean virus;

    @Override
    public String getVirusName() {
        return virusName;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getSuggestions() {
        return suggestions;
    }

    @Override
    public boolean isVirus() {
        return virus;
    }

    /**
     * A leading 1 or 0 marks whether a finding follows, so a null finding costs one int and comes
     * back as null.
     */
    static void write(ThreatData data, Parcel dest) {
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            dest.writeString(data.virusName);
            dest.writeString(data.type);
            dest.writeString(data.description);
            dest.writeString(data.suggestions);
            dest.writeInt(data.virus ? 1 : 0);
        }
    }

    /**
     * Must read exactly what write wrote, in the same order, or every later field in the parcel is
     * read out of place.
     */
    static ThreatData read(Parcel source) {
        if (source.readInt() == 0) {
            return null;
        }
        ThreatData data = new ThreatData();
        data.virusName = source.readString();
        data.type = source.readString();
        data.description = source.readString();
        data.suggestions = source.readString();
        data.virus = source.readInt() == 1;
        return data;
    }
}
