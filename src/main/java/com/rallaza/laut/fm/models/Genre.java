/*
 * Genre model holding only its name, which is written to a Parcel as one string.
 */
package com.rallaza.laut.fm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Genre of the genre list; fragments keep it in their arguments and saved state.
 */
public class Genre implements Parcelable
{
    /**
     * Rebuilds the genre from the single string writeToParcel writes. A null name is written and
     * read back as null.
     */
    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>()
                                                          {
                                                              
                                                              @Override
                                                              public Genre createFromParcel(Parcel in)
                                                              {
                                                                  return new Genre(in.readString());
                                                              }
                                                              
                                                              @Override
                                                              public Genre[] newArray(int size)
                                                              {
                                                                  return new Genre[size];
                                                              }
                                                          };
    
    /**
     * Private, with only a getter, so a genre's name is fixed once it is built.
     */
    private String name;
    
    public Genre(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    @Override
    public int describeContents()
    {
        // Nothing special such as a file descriptor is written.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
    }
}
