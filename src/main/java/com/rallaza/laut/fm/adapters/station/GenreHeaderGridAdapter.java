/*
 * Builds the sticky header view for a station grid in which every header shows the name of one
 * genre given at construction. Station lists and text patterns go straight to the base class.
 */
package com.rallaza.laut.fm.adapters.station;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rallaza.laut.fm.adapters.BaseStationGridWithHeader;
import com.rallaza.laut.fm.models.Genre;
import com.rallaza.laut.fm.models.Station;

import de.evneren.laut.R;

import java.util.ArrayList;

public class GenreHeaderGridAdapter extends BaseStationGridWithHeader {
	
	private final Genre genre;
	
	public GenreHeaderGridAdapter(Activity context, ArrayList<Station> stations, Genre genre, ImageLoader imageLoader,
			String artistAndTitleText, String titleText, String nextArtistsPrependText) {
		super(context, stations, imageLoader, artistAndTitleText, titleText, nextArtistsPrependText);
		this.genre = genre;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Inflated with attachToRoot false, so the header layout itself is returned and the
			// grid decides where to add it.
			rowView = inflater.inflate(R.layout.grid_header_title, parent, false);
			
			GenreViewHolder viewHolder = new GenreViewHolder();
			
			viewHolder.title = (TextView) rowView.findViewById(R.id.genreHeadline);
			// Storing the holder as the tag lets recycled headers skip the view lookup, while each
			// call still resets the text.
			rowView.setTag(viewHolder);
		}

		// fill data
		GenreViewHolder holder = (GenreViewHolder) rowView.getTag();
		
		holder.title.setText(genre.getName());
		
		return rowView;
	}
	

	static class GenreViewHolder {
		public TextView title;
	}


}
