/*
 * Binds Station objects to cells of a sticky-header grid, filling each cell with the station's
 * name, format, 120x120 image and one song line. getView inflates the item layout once per cell,
 * caches its child views in a ViewHolder kept as the cell's tag, then builds the song line from
 * one of three String.format templates given to the constructor and bolds any match of the
 * station's search text. Every position reports header id 0, and the class is abstract, so a
 * subclass completes the adapter.
 */
package com.rallaza.laut.fm.adapters;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rallaza.laut.fm.models.Station;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import de.evneren.laut.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseStationGridWithHeader extends ArrayAdapter<Station>
		implements StickyGridHeadersSimpleAdapter {
	private final Activity context;
	private final ArrayList<Station> stations;
	/**
	 * Layout used for newly inflated cells; setItemLayout affects only cells inflated afterwards,
	 * because a recycled convertView keeps the layout it was built with.
	 */
	private int itemLayout = R.layout.station_grid_item;

	private final ImageLoader mImageLoader;
	private String mArtistAndTitleText;
	private String mCurrentSongPrependText;
	private String mNextArtistsPrependText;

	public BaseStationGridWithHeader(Activity context, ArrayList<Station> stations,
			ImageLoader imageLoader, String artistAndTitleText,
			String titleText, String nextArtistsPrependText) {
		// The same list goes to ArrayAdapter, whose count decides which positions getView is asked
		// for, so indexing stations here lines up with those positions.
		super(context, R.layout.station_grid_item, stations);
		this.context = context;
		this.stations = stations;
		this.mImageLoader = imageLoader;
		this.mArtistAndTitleText = artistAndTitleText;
		this.mCurrentSongPrependText = titleText;
		this.mNextArtistsPrependText = nextArtistsPrependText;
	}

	public int getItemLayout() {
		return this.itemLayout;
	}

	public void setItemLayout(int itemLayout) {
		this.itemLayout = itemLayout;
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
		// Only a fresh cell is inflated and searched with findViewById; a recycled cell already
		// carries its ViewHolder as its tag.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(itemLayout, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.playButton = (ImageView) rowView
					.findViewById(R.id.grid_item_station_btn_play);
			viewHolder.stationName = (TextView) rowView
					.findViewById(R.id.grid_item_station_name);
			viewHolder.stationFormat = (TextView) rowView
					.findViewById(R.id.grid_item_station_format);
			viewHolder.currentSong = (TextView) rowView
					.findViewById(R.id.grid_item_station_current_song);
			viewHolder.stationImage = (NetworkImageView) rowView
					.findViewById(R.id.grid_item_station_image);
			viewHolder.popupButton = (ImageView) rowView.findViewById(R.id.grid_item_station_btn_menu);
			rowView.setTag(viewHolder);
		}

		boolean hasSearch = false;

		ViewHolder holder = (ViewHolder) rowView.getTag();
		Station station = stations.get(position);
		if (station != null) {
			if(!TextUtils.isEmpty(station.search)) hasSearch = true;
			// Without images the URL is cleared, so a recycled cell drops the previous station's
			// picture.
			if(station.getImages() != null) {
				holder.stationImage.setImageUrl(station.getImages().station_120x120, mImageLoader);
				// The sticky grid re-adds the cell after getView, which drops the image; a new layout loads it again.
				holder.stationImage.requestLayout();
			} else {
				holder.stationImage.setImageUrl(null, mImageLoader);
			}
			CharSequence currentSong;
			// The next-artists line is used only when both the search category and next artists
			// are non-empty; otherwise the current song line is shown, which can be an empty
			// string.
			if (!TextUtils.isEmpty(station.getSearchCategory())
					&& !TextUtils.isEmpty(station.getNextArtists())) {
				currentSong = getNextArtistsFormated(station);
			} else {
				currentSong = getCurrentSongFormated(station);
			}

			// With search "ab" and line "Abba - Waterloo", the case-insensitive match covers 0 to
			// 2, so "Ab" turns bold.
			if(hasSearch) {
				currentSong = addEmphasis(station.search,currentSong);
			}

			holder.currentSong.setText(currentSong);
			holder.stationName.setText(station.getName());
			holder.stationFormat.setText(station.getFormat());
			// Each child view carries the Station as its tag, so code holding only a tapped child
			// can read the station back with getTag(), while the cell's own tag stays the
			// ViewHolder.
			holder.stationFormat.setTag(station);
			holder.stationName.setTag(station);
			holder.stationImage.setTag(station);
			holder.playButton.setTag(station);
			holder.currentSong.setTag(station);
			holder.popupButton.setTag(station);
		}
		
		return rowView;
	}


	private CharSequence addEmphasis(String search, CharSequence text) {
		// Pattern.quote makes the search text match literally, so characters such as '.' or '('
		// are not read as regex syntax.
		Pattern p = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(text);

		SpannableStringBuilder spannable = new SpannableStringBuilder(
				text);


		while (matcher.find()) {
			spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		return spannable;
	}

	private CharSequence getNextArtistsFormated(Station station) {
		return String.format(mNextArtistsPrependText, station.getNextArtists());
	}

	/**
	 * Gives an empty string when there is no current song, a title-only line when the artist is
	 * missing, and otherwise artist name then title.
	 */
	private String getCurrentSongFormated(Station station) {
		String formated = "";
		if (station.currentSong == null) {
		} else if (station.currentSong.artist == null) {
			formated = String.format(mCurrentSongPrependText,
					station.currentSong.title);
		} else {
			formated = String.format(mArtistAndTitleText,
					station.currentSong.artist.name,
					station.currentSong.title);
		}
		return formated;
	}

	@Override
	public long getHeaderId(int position) {
		// Every position shares id 0, so all stations sit under a single header.
		return 0;
	}

	static class ViewHolder {
		public TextView stationName;
		public NetworkImageView stationImage;
		public ImageView playButton;
		public ImageView popupButton;
		public TextView stationFormat;
		public TextView currentSong;
	}
}
