/*
 * Teaser model that carries a headline, the link its stations come from and those stations through
 * a Parcel. It writes and reads the three fields in the same order.
 */
package com.rallaza.laut.fm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A headline with the link its stations are loaded from; stations is filled once they are loaded.
 */
public class Teaser implements Parcelable
{
    public static final Parcelable.Creator<Teaser> CREATOR = new Parcelable.Creator<Teaser>()
                                                           {
                                                               
                                                               @Override
                                                               public Teaser createFromParcel(Parcel in)
                                                               {
                                                                   Teaser teaser = new Teaser();
                                                                   teaser.headline = in.readString();
                                                                   teaser.link = in.readString();
                                                                   // Stations are read with Station's creator to match
                                                                   // writeTypedList. A null list, which writeTypedList
                                                                   // writes as a count of -1, comes back as null rather
                                                                   // than empty.
                                                                   teaser.stations = in.createTypedArrayList(Station.CREATOR);
                                                                   return teaser;
                                                               }
                                                               
                                                               @Override
                                                               public Teaser[] newArray(int size)
                                                               {
                                                                   return new Teaser[size];
                                                               }
                                                           };
    
    public String headline;
    public String link;
    /**
     * Starts empty so a new teaser can be added to before its stations are loaded.
     */
    public ArrayList<Station> stations = new ArrayList<Station>();
    
    public Teaser()
    {
    }
    
    public String getLink()
    {
        return link;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(headline);
        dest.writeString(link);
        // Each station is written through its own writeToParcel, so Station's parcel format must
        // stay in step with Station.CREATOR for the read side.
        dest.writeTypedList(stations);
    }
}
