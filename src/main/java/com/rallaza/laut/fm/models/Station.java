/*
 * Models a radio station: its text details, its images, the current song, and list metadata such
 * as position, section and an active flag. It is moved between components as a Parcel through
 * CREATOR and written to Java object streams as Externalizable. Both paths keep the same field
 * order and nest Song and StationImages through those classes' own serialization.
 */
package com.rallaza.laut.fm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Station implements Parcelable, Externalizable
{
    /**
     * Turns a parcel back into a Station through the Parcel constructor; newArray gives an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>()
                                                            {
                                                                
                                                                @Override
                                                                public Station createFromParcel(Parcel in)
                                                                {
                                                                    return new Station(in);
                                                                }
                                                                
                                                                @Override
                                                                public Station[] newArray(int size)
                                                                {
                                                                    return new Station[size];
                                                                }
                                                            };
    
    public String name = "";
    public String description = "";
    public String djs = "";
    public StationImages images;
    public Song currentSong;
    public String streamUrl = "";
    public String format = "";
    public String searchCategory = "";
    public String location = "";
    
    /**
     * The station's URL
     */
    public String website = "";
    
    /**
     * position and active are boxed, and both the parcel writer and the stream writer unbox them,
     * so a null in either throws a NullPointerException when written.
     */
    public Integer position = 0;
    public Boolean active = true;
    public String nextArtists = "";
    
    public String search = "";
    
    public String section = "";
    
    /**
     * Public no-argument constructor that Externalizable needs to instantiate the object before
     * readExternal runs.
     */
    public Station()
    {
        
    }
    
    /**
     * Reads follow writeToParcel field for field: eleven strings, then position, then the active
     * flag as an int where only 1 means true, then the song and images with their own class
     * loaders so the parcel can resolve them.
     */
    public Station(Parcel in)
    {
        this.name = in.readString();
        this.description = in.readString();
        this.djs = in.readString();
        this.format = in.readString();
        this.streamUrl = in.readString();
        this.location = in.readString();
        this.website = in.readString();
        this.searchCategory = in.readString();
        this.nextArtists = in.readString();
        this.search = in.readString();
        this.section = in.readString();
        this.position = in.readInt();
        this.active = in.readInt() == 1;
        this.currentSong = in.readParcelable(Song.class.getClassLoader());
        this.images = in.readParcelable(StationImages.class.getClassLoader());
    }
    
    public Station(String name)
    {
        this.name = name;
    }
    
    /**
     * Sets only the fields given; description, djs, location, website and the others keep their
     * defaults, with position 0 and active true.
     */
    public Station(String name, String format, Song song, String streamUrl, StationImages images, String section)
    {
        this.name = name;
        this.format = format;
        this.currentSong = song;
        this.streamUrl = streamUrl;
        this.images = images;
        this.section = section;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getDjs()
    {
        return djs;
    }
    
    public void setDjs(String dj)
    {
        this.djs = dj;
    }
    
    public StationImages getImages()
    {
        return images;
    }
    
    public void setImages(StationImages images)
    {
        this.images = images;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getFormat()
    {
        return format;
    }
    
    public void setFormat(String format)
    {
        this.format = format;
    }
    
    public Song getCurrentSong()
    {
        return currentSong;
    }
    
    public void setCurrentSong(Song currentSong)
    {
        this.currentSong = currentSong;
    }
    
    public String getStreamUrl()
    {
        return streamUrl;
    }
    
    public void setStreamUrl(String streamUrl)
    {
        this.streamUrl = streamUrl;
    }
    
    public String getLocation()
    {
        return location;
    }
    
    public void setLocation(String location)
    {
        this.location = location;
    }
    
    public String getWebsite()
    {
        return website;
    }
    
    public void setWebsite(String website)
    {
        this.website = website;
    }
    
    public Integer getPosition()
    {
        return position;
    }
    
    public void setPosition(Integer position)
    {
        this.position = position;
    }
    
    public Boolean getActive()
    {
        return active;
    }
    
    public void setActive(Boolean active)
    {
        this.active = active;
    }
    
    public String getSearchCategory()
    {
        return searchCategory;
    }
    
    public void setSearchCategory(String searchCategory)
    {
        this.searchCategory = searchCategory;
    }
    
    public String getNextArtists()
    {
        return nextArtists;
    }
    
    public void setNextArtists(String nextArtists)
    {
        this.nextArtists = nextArtists;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public String getSearch()
    {
        return search;
    }
    
    public void setSearch(String search)
    {
        this.search = search;
    }
    
    // Parcelable Interface
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(djs);
        dest.writeString(format);
        dest.writeString(streamUrl);
        dest.writeString(location);
        // A null website is written as an empty string, so it reads back as empty rather than
        // null; the other strings are written as they stand.
        dest.writeString(website == null ? "" : website);
        dest.writeString(searchCategory);
        dest.writeString(nextArtists);
        dest.writeString(search);
        dest.writeString(section);
        dest.writeInt(position);
        // active travels as 1 or 0 to match the reading side's test for 1.
        dest.writeInt(active ? 1 : 0);
        // Nested parcelables are written with the same flags; a null song or images is written as
        // null and reads back as null.
        dest.writeParcelable(currentSong, flags);
        dest.writeParcelable(images, flags);
    }
    
    // Externalizable Interface
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        // Reads mirror writeExternal in order. Here active comes back as a boolean rather than the
        // int used in parcels, and song and images come back by casting whatever object the stream
        // holds.
        name = input.readUTF();
        description = input.readUTF();
        djs = input.readUTF();
        format = input.readUTF();
        streamUrl = input.readUTF();
        location = input.readUTF();
        website = input.readUTF();
        searchCategory = input.readUTF();
        nextArtists = input.readUTF();
        search = input.readUTF();
        section = input.readUTF();
        position = input.readInt();
        active = input.readBoolean();
        currentSong = (Song)input.readObject();
        images = (StationImages)input.readObject();
    }
    
    @Override
    public void writeExternal(ObjectOutput dest) throws IOException
    {
        // writeUTF throws on a null string, so every string here except website must be non-null;
        // website is swapped for an empty string first.
        dest.writeUTF(name);
        dest.writeUTF(description);
        dest.writeUTF(djs);
        dest.writeUTF(format);
        dest.writeUTF(streamUrl);
        dest.writeUTF(location);
        dest.writeUTF(website == null ? "" : website);
        dest.writeUTF(searchCategory);
        dest.writeUTF(nextArtists);
        dest.writeUTF(search);
        dest.writeUTF(section);
        dest.writeInt(position);
        dest.writeBoolean(active);
        // writeObject serializes the nested Song and StationImages through their own
        // writeExternal, or writes a null reference when they are absent.
        dest.writeObject(currentSong);
        dest.writeObject(images);
    }
    
    /**
     * Returns the section as a CharSequence, the same string object stored in the field.
     */
    public CharSequence getSection()
    {
        return section;
    }
}
