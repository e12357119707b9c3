/*
 * Artist model that can travel both in a Parcel and through Java serialization. Its parcel holds
 * the name and then the image URL.
 */
package com.rallaza.laut.fm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Artist of a song. Serializable because Song's external form writes it with writeObject.
 */
public class Artist implements Parcelable, Serializable
{
    /**
     * A fixed id keeps serialized artists readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Reads the two strings in the order writeToParcel writes them; swapping either side would mix
     * up the name and the image URL.
     */
    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>()
                                                           {
                                                               
                                                               @Override
                                                               public Artist createFromParcel(Parcel in)
                                                               {
                                                                   Artist artist = new Artist(in.readString());
                                                                   artist.thumb = in.readString();
                                                                   return artist;
                                                               }
                                                               
                                                               @Override
                                                               public Artist[] newArray(int size)
                                                               {
                                                                   return new Artist[size];
                                                               }
                                                           };
    
    public String name;
    
    /**
     * Image URL of the artist
     */
    public String thumb;
    
    /**
     * thumb starts null; the fullscreen player then falls back to the station's image.
     */
    public Artist(String name)
    {
        this.name = name;
    }
    
    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(thumb);
    }
}
