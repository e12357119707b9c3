/*
 * Grid adapter that shows stations as cells grouped under sticky headers, one header per section.
 * The constructor copies the GridHeader list into a map keyed by section. getHeaderId and
 * getHeaderView take the station at a position, look up its section in that map and use that
 * header's id and title. getView fills a cell from the station at the same position with its
 * image, name, format and a subtitle, which is either its next artists or its current song, with
 * any search term in bold. Every child view of a filled cell gets the station as its tag.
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
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpecialHeaderGridAdapter extends ArrayAdapter<Station> implements StickyGridHeadersSimpleAdapter {

	private final Activity context;
	/**
	 * The same list given to ArrayAdapter's constructor, so positions read here match the
	 * adapter's items.
	 */
	private final ArrayList<Station> stations;
	private final ImageLoader mImageLoader;
	/**
	 * String.format patterns for the subtitle: this one takes artist name and title, the
	 * current-song one takes the title alone, and the next-artists one takes the next-artists
	 * text.
	 */
	private String mArtistAndTitleText;
	private String mCurrentSongPrependText;
	private String mNextArtistsPrependText;
	/**
	 * Read only when a cell is inflated, so a change affects new cells while recycled ones keep
	 * their old layout.
	 */
	private int itemLayout = R.layout.station_grid_item;
	
	/**
	 * LinkedHashMap keeps header insertion order; if two headers share a section, the later one
	 * replaces the earlier one's value.
	 */
	private final LinkedHashMap<String, GridHeader> mHeadersBySection;
	
	static class ViewHolder {
		public TextView currentSong;
		public ImageView playButton;
		public TextView stationName;
		public NetworkImageView stationImage;
		public TextView stationFormat;
		public ImageView popupButton;
	}

	public SpecialHeaderGridAdapter(Activity context, ArrayList<Station> stations, ImageLoader imageLoader,
			String artistAndTitleText, String titleText, String nextArtistsPrependText, ArrayList<GridHeader> header) {
		super(context, R.layout.station_grid_item, stations);
		this.context = context;
		this.stations = stations;
		this.mImageLoader = imageLoader;
		this.mArtistAndTitleText = artistAndTitleText;
		this.mCurrentSongPrependText = titleText;
		this.mNextArtistsPrependText = nextArtistsPrependText;
		
		mHeadersBySection = new LinkedHashMap<String, GridHeader>(header.size());
		for(GridHeader gridHeader : header) {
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
		Station station = stations.get(position);
		
		// For a null entry nothing is set and the view is returned as it was.
		if(station != null) {
			hasSearch = !TextUtils.isEmpty(station.search);
			
			if(station.getImages() != null) {
				holder.stationImage.setImageUrl(station.getImages().station_120x120, mImageLoader);
			} else {
				// Without images the URL is cleared, so a recycled view drops the previous picture.
				holder.stationImage.setImageUrl(null, mImageLoader);
			}
			
			CharSequence currentSong;
			// Next artists are shown only if both the search category and the next-artist text are
			// non-empty; a category with empty next artists falls back to the current song.
			if(!TextUtils.isEmpty(station.getSearchCategory()) && !TextUtils.isEmpty(station.getNextArtists())) {
				currentSong = getNextArtistsFormated(station);
			} else {
				currentSong = getCurrentSongFormated(station);
			}
			
			// Emphasis runs on the finished subtitle, so a match inside the prepended pattern text
			// is bolded too.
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
	 * Pattern.quote makes the search literal, so "a.b" matches only that text, with case ignored,
	 * and each match gets its own bold span. For search "ab" on "Abcab", the spans cover 0–2 and
	 * 3–5. With no match, an unstyled copy is returned.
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


	private String getCurrentSongFormated(Station station) {
		String currentSong;
		// Without a current song the subtitle becomes empty, which also clears text left in a
		// recycled cell.
		if(station.currentSong == null) {
			currentSong = "";
		} else {
			Song currentSongObject = station.currentSong;
			Artist artist = currentSongObject.artist;
			// A song without an artist uses the title-only pattern; otherwise the artist name and
			// title are passed in that order.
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
		// The station at this position needs a section present in the header map; the int header
		// id is widened to long.
		final Station station = stations.get(position);
		final GridHeader header = mHeadersBySection.get(station.getSection());
		return header.id.intValue();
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
		// The header is chosen from the item at the position passed in, through that station's
		// section.
		Station station = stations.get(position);
		GridHeader header = mHeadersBySection.get(station.getSection());
		holder.title.setText(header.title);
		// The button carries the whole GridHeader as its tag, so code reading that tag gets id,
		// section and title.
		holder.btn.setTag(header);

		return rowView;
	}

	static class SpecialViewHolder {
		public TextView title;
		public Button btn;
	}
}
