/*
 * Builds the sticky header view for a station grid where every header shows one string fixed at
 * construction, whatever the position. Everything else is passed to the base class.
 */
package com.rallaza.laut.fm.adapters.station;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rallaza.laut.fm.adapters.BaseStationGridWithHeader;
import com.rallaza.laut.fm.models.Station;

import de.evneren.laut.R;

import java.util.ArrayList;

public class StringHeaderGridAdapter extends BaseStationGridWithHeader {
	
	private final String headerTitle;
	
	public StringHeaderGridAdapter(Activity context, ArrayList<Station> stations, String title, ImageLoader imageLoader,
			String artistAndTitleText, String currentSongText, String nextArtistsPrependText) {
		super(context, stations, imageLoader, artistAndTitleText, currentSongText, nextArtistsPrependText);
		this.headerTitle = title;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Uses the same grid_header_title layout as the genre header adapter, hence the
			// genreHeadline id for the title view.
			rowView = inflater.inflate(R.layout.grid_header_title, parent, false);
			
			HeaderViewHolder viewHolder = new HeaderViewHolder();
			
			viewHolder.title = (TextView) rowView.findViewById(R.id.genreHeadline);
			rowView.setTag(viewHolder);
		}

		// fill data
		HeaderViewHolder holder = (HeaderViewHolder) rowView.getTag();
		
		// Set on every call, recycled views included, so a reused header never keeps other text.
		holder.title.setText(headerTitle);
		
		return rowView;
	}
	

	static class HeaderViewHolder {
		public TextView title;
	}


}
