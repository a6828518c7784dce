/*
 * The Parcelable.Creator behind IApkResult.CREATOR: it rebuilds each result through
 * ApkResultImpl's parcel constructor and makes arrays of nulls of the given size.
 */
package com.alterel.function.security.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates an ApkResultImpl from a parcel.
 */
class ApkResultCreator implements Parcelable.Creator<ApkResultImpl> {

    @Override
    public ApkResultImpl createFromParcel(Parcel source) {
        return new ApkResultImpl(source);
    }

    @Override
    public ApkResultImpl[] newArray(int size) {
        return new ApkResultImpl[size];
    }
}
