/*
 * Holds a station's image URLs for several sizes and roles: station art at 120x120 and 640x640,
 * player art in two forms, and a background. It crosses component boundaries as a Parcel through
 * CREATOR and is written to Java object streams as Externalizable. Both paths carry all five
 * strings in one fixed order.
 */
package com.rallaza.laut.fm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class StationImages implements Parcelable, Externalizable
{
    /**
     * Rebuilds an instance through the Parcel constructor; newArray hands the framework an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<StationImages> CREATOR = new Parcelable.Creator<StationImages>()
                                                                  {
                                                                      
                                                                      @Override
                                                                      public StationImages createFromParcel(Parcel in)
                                                                      {
                                                                          return new StationImages(in);
                                                                      }
                                                                      
                                                                      @Override
                                                                      public StationImages[] newArray(int size)
                                                                      {
                                                                          return new StationImages[size];
                                                                      }
                                                                  };
    
    /**
     * Image URL in form of 120x120
     */
    public String station_120x120 = "";
    
    /**
     * Image URL in form of 640x640
     */
    public String station_640x640 = "";
    
    /**
     * Player image URL
     */
    public String player = "";
    
    /**
     * Player image URL in form of 640x640
     */
    public String player_640x640 = "";
    
    /**
     * Background image URL
     */
    public String background = "";
    
    /**
     * Fills only the two station sizes; player, player_640x640 and background stay empty strings.
     */
    public StationImages(String station120x120, String station640x640)
    {
        this.station_120x120 = station120x120;
        this.station_640x640 = station640x640;
    }
    
    /**
     * Public no-argument constructor, needed by Externalizable to create the object before
     * readExternal fills it.
     */
    public StationImages()
    {
    }
    
    // Parcelable Interface
    public StationImages(Parcel in)
    {
        // Read order must match writeToParcel exactly, because a parcel stores values by position
        // only; reading player before station_640x640 would swap the two URLs without any error.
        this.station_120x120 = in.readString();
        this.station_640x640 = in.readString();
        this.player = in.readString();
        this.player_640x640 = in.readString();
        this.background = in.readString();
    }
    
    public String getStation120x120()
    {
        return station_120x120;
    }
    
    public void setStation120x120(String station120x120)
    {
        this.station_120x120 = station120x120;
    }
    
    public String getStation640x640()
    {
        return station_640x640;
    }
    
    public void setStation640x640(String station640x640)
    {
        this.station_640x640 = station640x640;
    }
    
    public String getPlayer()
    {
        return player;
    }
    
    public void setPlayer(String player)
    {
        this.player = player;
    }
    
    public String getBackground()
    {
        return background;
    }
    
    public void setBackground(String background)
    {
        this.background = background;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the five URLs in the order the Parcel constructor reads them; a null here is
        // written and read back as null.
        dest.writeString(this.station_120x120);
        dest.writeString(this.station_640x640);
        dest.writeString(this.player);
        dest.writeString(this.player_640x640);
        dest.writeString(this.background);
    }
    
    // Externalizable Interface
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        // Reads each URL with readUTF in the order writeExternal wrote it, so the two methods must
        // change together.
        this.station_120x120 = input.readUTF();
        this.station_640x640 = input.readUTF();
        this.player = input.readUTF();
        this.player_640x640 = input.readUTF();
        this.background = input.readUTF();
    }
    
    @Override
    public void writeExternal(ObjectOutput dest) throws IOException
    {
        // writeUTF throws a NullPointerException on a null string, so every URL must be non-null
        // before the object is externalized, unlike on the parcel path.
        dest.writeUTF(station_120x120);
        dest.writeUTF(station_640x640);
        dest.writeUTF(player);
        dest.writeUTF(player_640x640);
        dest.writeUTF(background);
    }
}
