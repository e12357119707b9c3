/*
 * Grid adapter that lays stations out as cells under sticky section headers, with TeaserHeader
 * records giving each section its id and title. Headers sit in a map keyed by section, filled at
 * construction and replaceable through setHeaders. headerIdOf, sortBySection and getHeaderView all
 * find a station's header through that map, and a section without one gets id 0 and a blank title.
 * getView fills each cell from the station at its position, choosing next artists or current song
 * for the subtitle and bolding the search term. After setHeaders, sortBySection brings each
 * section's stations together in id order.
 */
package com.rallaza.laut.fm.adapters.station;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rallaza.laut.fm.models.Artist;
import com.rallaza.laut.fm.models.Song;
import com.rallaza.laut.fm.models.Station;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import de.evneren.laut.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeaserHeaderGridAdapter extends ArrayAdapter<Station> implements StickyGridHeadersSimpleAdapter {

	private final Activity context;
	private final ArrayList<Station> stations;
	private final ImageLoader mImageLoader;
	private String mArtistAndTitleText;
	private String mCurrentSongPrependText;
	private String mNextArtistsPrependText;
	private int itemLayout = R.layout.station_grid_item;
	
	/**
	 * Keyed by section; filled by the constructor and replaced wholesale by setHeaders, with the
	 * later of two same-section headers winning.
	 */
	private final LinkedHashMap<String, TeaserHeader> mHeadersBySection;
	
	static class ViewHolder {
		public TextView currentSong;
		public ImageView playButton;
		public TextView stationName;
		public NetworkImageView stationImage;
		public TextView stationFormat;
		public ImageView popupButton;
	}

	public TeaserHeaderGridAdapter(Activity context, ArrayList<Station> stations, ImageLoader imageLoader,
			String artistAndTitleText, String titleText, String nextArtistsPrependText, ArrayList<TeaserHeader> header) {
		super(context, R.layout.station_grid_item, stations);
		this.context = context;
		this.stations = stations;
		this.mImageLoader = imageLoader;
		this.mArtistAndTitleText = artistAndTitleText;
		this.mCurrentSongPrependText = titleText;
		this.mNextArtistsPrependText = nextArtistsPrependText;
		
		mHeadersBySection = new LinkedHashMap<String, TeaserHeader>(header.size());
		for(TeaserHeader gridHeader : header) {
			mHeadersBySection.put(gridHeader.section, gridHeader);
		}
	}

	
	/**
	 * @return the itemLayout
	 */
	public int getItemLayout() {
		return itemLayout;
	}


	/**
	 * Set the layout to use with this adapter. This layout MUST have the
	 * following views defined (apart from the container itself):
	 * <ul>
	 * <li>grid_item_station_btn_play (ImageView)</li>
	 * <li>grid_item_station_name (TextView)</li>
	 * <li>grid_item_station_current_song (TextView)</li>
	 * <li>grid_item_station_image (NetworkImageView)</li>
	 * <li>grid_item_station_format (TextView)</li>
	 * <li>grid_item_station_btn_menu (ImageView)</li>
	 * </ul>
	 * 
	 * Failing to do so will trigger an error
	 * 
	 * @param layoutRessourceId
	 *            the layout resource id of a grid item
	 */
	public void setItemLayout(int layoutRessourceId) {
		this.itemLayout = layoutRessourceId;
	}

	
	/**
	 * Neither notifies nor reorders. Calling sortBySection afterwards sorts by the new ids and,
	 * through ArrayAdapter.sort, notifies the grid while notifyOnChange is on, its default.
	 */
	public void setHeaders(ArrayList<TeaserHeader> header) {
		mHeadersBySection.clear();
		for(TeaserHeader gridHeader : header) {
			mHeadersBySection.put(gridHeader.section, gridHeader);
		}
	}

	protected Activity getActivity() {
		return context;
	}
	
	protected ArrayList<Station> getStations() {
		return stations;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		final boolean hasSearch;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(itemLayout, parent, false);
			
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.playButton = (ImageView) rowView.findViewById(R.id.grid_item_station_btn_play);
			viewHolder.stationName = (TextView) rowView.findViewById(R.id.grid_item_station_name);
			viewHolder.stationFormat = (TextView) rowView.findViewById(R.id.grid_item_station_format);
			viewHolder.currentSong = (TextView) rowView.findViewById(R.id.grid_item_station_current_song);
			viewHolder.stationImage = (NetworkImageView) rowView.findViewById(R.id.grid_item_station_image);
			viewHolder.popupButton = (ImageView) rowView.findViewById(R.id.grid_item_station_btn_menu);
			
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		
		Station station = null;
		// Positions past the end of the list return the view unfilled instead of throwing.
		if(stations.size() > position) {
			station = stations.get(position);
		}
		
		if(station != null) {
			hasSearch = !TextUtils.isEmpty(station.search);
			
			if(station.getImages() != null) {
				holder.stationImage.setImageUrl(station.getImages().station_120x120, mImageLoader);
				// The sticky grid re-adds the cell after getView, which drops the image; a new layout loads it again.
				holder.stationImage.requestLayout();
			} else {
				// A null URL clears the image, so a recycled cell drops the previous station's
				// picture.
				holder.stationImage.setImageUrl(null, mImageLoader);
			}
			
			CharSequence currentSong;
			if(!TextUtils.isEmpty(station.getSearchCategory()) && !TextUtils.isEmpty(station.getNextArtists())) {
				currentSong = getNextArtistsFormated(station);
			} else {
				currentSong = getCurrentSongFormated(station);
			}
			
			// For example, search "rock" on "Now: Rockabilly" bolds "Rock".
			if(hasSearch) {
				currentSong = addEmphasis(station.search, currentSong);
			}
			holder.currentSong.setText(currentSong);
			
			holder.stationName.setText(station.getName());
			holder.stationFormat.setText(station.getFormat());
			
			// set station reference
			holder.stationFormat.setTag(station);
			holder.stationName.setTag(station);
			holder.stationImage.setTag(station);
			holder.playButton.setTag(station);
			holder.currentSong.setTag(station);
			holder.popupButton.setTag(station);
		}

		return rowView;
	}
	
	/**
	 * Matching is literal and case-insensitive because of Pattern.quote; each non-overlapping
	 * match gets a separate bold span.
	 */
	private CharSequence addEmphasis(String search, CharSequence text) {
		Pattern p = Pattern.compile(Pattern.quote(search),
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(text);
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		while (matcher.find()) {
			spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spannable;
	}

	private CharSequence getNextArtistsFormated(Station station) {
		return String.format(mNextArtistsPrependText, station.getNextArtists());
	}


	/**
	 * Returns an empty string when the station has no current song, so recycled cells lose their
	 * old subtitle.
	 */
	private String getCurrentSongFormated(Station station) {
		String currentSong;
		if(station.currentSong == null) {
			currentSong = "";
		} else {
			Song currentSongObject = station.currentSong;
			Artist artist = currentSongObject.artist;
			if(artist == null) {
				currentSong = String.format(mCurrentSongPrependText, currentSongObject.title);
			} else {
				currentSong = String.format(mArtistAndTitleText, currentSongObject.artist.name, currentSongObject.title);
			}
		}
		
		return currentSong;
	}
	
	
	@Override
	public long getHeaderId(int position) {
		// Positions sharing an id share a header; the grid starts a new header where the id
		// changes between neighbouring positions, which is why sortBySection groups sections.
		return headerIdOf(stations.get(position));
	}

	private int headerIdOf(Station station) {
		final TeaserHeader header = mHeadersBySection.get(station.getSection());
		// A section with no header maps to 0, so when all other ids are above 0 those stations
		// sort first and share one header. For example, sections "a"→2 and "b"→1 plus an unknown
		// "c" sort as c, b, a.
		return (header == null ? 0 : header.id.intValue());
	}

	/**
	 * Puts the sections in the order of their header ids and notifies the grid; the sort is stable,
	 * so each section keeps the order of its stations.
	 */
	public void sortBySection() {
		// ArrayAdapter.sort reorders the same stations list this class reads, so positions in
		// getView and getHeaderId follow the new order.
		sort(new Comparator<Station>() {
			@Override
			public int compare(Station a, Station b) {
				// Negative, zero or positive as a's header id is lower than, equal to or higher
				// than b's; for example, ids 3,1,3,1 sort to 1,1,3,3.
				return headerIdOf(a) - headerIdOf(b);
			}
		});
	}
	
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		
		// reuse views
		if (rowView == null) {
			rowView = getActivity().getLayoutInflater().inflate(R.layout.grid_header_special, parent, false);
			SpecialViewHolder viewHolder = new SpecialViewHolder();
			viewHolder.title = (TextView) rowView.findViewById(R.id.specialHeadline);
			viewHolder.btn = (Button) rowView.findViewById(R.id.specialShowAll);
			
			rowView.setTag(viewHolder);
		}

		// fill data
		SpecialViewHolder holder = (SpecialViewHolder) rowView.getTag();
		
		// Positions outside the list leave the header view as it was.
		if(!stations.isEmpty() && stations.size() > position) {
			Station station = stations.get(position);
			TeaserHeader header = mHeadersBySection.get(station.getSection());
			
			// Without a header a recycled view is cleared, so it shows no earlier section's title
			// and its button opens nothing.
			if(header!=null) {
				holder.title.setText(header.title);
				// Both the title and the button carry the TeaserHeader as their tag here.
				holder.title.setTag(header);
				holder.btn.setTag(header);
			} else {
				holder.title.setText(null);
				holder.title.setTag(null);
				holder.btn.setTag(null);
			}
		}

		return rowView;
	}

	static class SpecialViewHolder {
		public TextView title;
		public Button btn;
	}
}
