/*
 * Parcelable.Creator for ScanSdApkModel: it creates an empty model and lets readData fill it in
 * the order writeData wrote the fields.
 */
package com.alterel.function.security.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ScanSdApkModel from the fields its writeData wrote.
 */
class ScanSdApkModelCreator implements Parcelable.Creator<ScanSdApkModel> {

    @Override
    public ScanSdApkModel createFromParcel(Parcel source) {
        ScanSdApkModel model = new ScanSdApkModel();
        model.readData(source);
        return model;
    }

    @Override
    public ScanSdApkModel[] newArray(int size) {
        // Returns an array of nulls of the requested length.
        return new ScanSdApkModel[size];
    }
}
