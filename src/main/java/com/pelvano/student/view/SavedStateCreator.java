/*
 * Supplies the parcel creator callbacks for MyViewPager.SavedState: createFromParcel hands the
 * parcel and class loader to createSavedState, which builds the state through its constructor, and
 * newArray delegates to newSavedStateArray for a typed array.
 */
package com.pelvano.student.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<MyViewPager.SavedState>
{
    @Override
    public MyViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
        return createSavedState(in, loader);
    }
 
    @Override
    public MyViewPager.SavedState[] newArray(int size)
    {
        return newSavedStateArray(size);
    }
 
    public MyViewPager.SavedState createSavedState(Parcel in, ClassLoader loader)
    {
        return new MyViewPager.SavedState(in, loader);
    }
 
    public MyViewPager.SavedState[] newSavedStateArray(int size)
    {
        return new MyViewPager.SavedState[size];
    }
}
