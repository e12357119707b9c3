/*
 * Header record with id, section, title and link that can be written to an Android Parcel and
 * rebuilt from it.
 */
package com.rallaza.laut.fm.adapters.station;

import android.os.Parcel;
import android.os.Parcelable;

public class TeaserHeader implements Parcelable {
	
	public Integer id;
	public String section;
	public String title;
	public String link;
	
	public TeaserHeader(Integer id, String section, String title, String link) {
		this.id = id;
		this.section = section;
		this.title = title;
		this.link = link;
	}
	
	public TeaserHeader(Parcel in) {
		// Fields are read in the same order writeToParcel writes them; changing one order without
		// the other mixes them up.
		id = in.readInt();
		section = in.readString();
		title = in.readString();
		link = in.readString();
	}
	
	public static final Parcelable.Creator<TeaserHeader> CREATOR = new Parcelable.Creator<TeaserHeader>() {

		@Override
		public TeaserHeader createFromParcel(Parcel in) {
			return new TeaserHeader(in);
		}

		@Override
		public TeaserHeader[] newArray(int size) {
			return new TeaserHeader[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors or other special objects are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(section);
		dest.writeString(title);
		dest.writeString(link);
	}
}
