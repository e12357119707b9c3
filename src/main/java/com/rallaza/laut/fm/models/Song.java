/*
 * Holds one song's metadata and carries it across boundaries in two ways: as an Android Parcel
 * through CREATOR, and through Java object streams as Externalizable. Both paths move the same
 * five fields in the same order: title, endsAt, album, length, artist.
 */
package com.rallaza.laut.fm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Song implements Parcelable, Externalizable
{
    /**
     * Rebuilds a Song through the Parcel constructor; newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>()
                                                         {
                                                             
                                                             @Override
                                                             public Song createFromParcel(Parcel in)
                                                             {
                                                                 return new Song(in);
                                                             }
                                                             
                                                             @Override
                                                             public Song[] newArray(int size)
                                                             {
                                                                 return new Song[size];
                                                             }
                                                         };
    
    public String title = "";
    public String album = "";
    public String genre = "";
    public String type = "";
    public String endsAt = "";
    public int length = 0;
    public Artist artist;
    
    // Parcelable Interface
    public Song(Parcel in)
    {
        // Reads must follow the exact order of writeToParcel, because swapping two string reads
        // would silently put, say, the album into endsAt. The Artist class loader lets the parcel
        // resolve the nested type.
        this.title = in.readString();
        this.endsAt = in.readString();
        this.album = in.readString();
        this.length = in.readInt();
        this.artist = in.readParcelable(Artist.class.getClassLoader());
    }
    
    /**
     * Externalizable needs a public no-argument constructor to create the object before
     * readExternal fills it.
     */
    public Song()
    {
    }
    
    /**
     * Builds a song from bare names, wrapping the artist string in a new Artist.
     */
    public Song(String title, String artist)
    {
        this.title = title;
        this.artist = new Artist(artist);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(endsAt);
        dest.writeString(album);
        dest.writeInt(length);
        dest.writeParcelable(artist, flags);
    }
    
    // Externalizable Interface
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        title = input.readUTF();
        endsAt = input.readUTF();
        album = input.readUTF();
        length = input.readInt();
        artist = (Artist)input.readObject();
    }
    
    @Override
    public void writeExternal(ObjectOutput dest) throws IOException
    {
        // writeUTF throws a NullPointerException on a null string, so title, endsAt and album must
        // be non-null here; a null artist is written as a null reference.
        dest.writeUTF(title);
        dest.writeUTF(endsAt);
        dest.writeUTF(album);
        dest.writeInt(length);
        dest.writeObject(artist);
    }
}
