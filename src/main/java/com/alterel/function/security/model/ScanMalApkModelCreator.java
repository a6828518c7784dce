/*
 * Parcelable.Creator for ScanMalApkModel: it creates an empty model and lets readData fill it in
 * the order writeData wrote the fields.
 */
package com.alterel.function.security.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ScanMalApkModel from the fields its writeData wrote.
 */
class ScanMalApkModelCreator implements Parcelable.Creator<ScanMalApkModel> {

    @Override
    public ScanMalApkModel createFromParcel(Parcel source) {
        ScanMalApkModel model = new ScanMalApkModel();
        model.readData(source);
        return model;
    }

    @Override
    public ScanMalApkModel[] newArray(int size) {
        // Returns an array of nulls of the requested length.
        return new ScanMalApkModel[size];
    }
}
