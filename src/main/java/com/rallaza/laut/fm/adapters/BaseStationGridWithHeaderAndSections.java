/*
 * Binds Station objects to grid cells for a sticky-header grid, showing name, format, 120x120
 * image and a song line in each cell. getView reuses recycled cells through a ViewHolder stored in
 * the cell's tag, picks the song line from three String.format templates passed to the
 * constructor, and bolds every case-insensitive match of the station's search text. Header ids are
 * 0 for all positions, so stations form one group, and the abstract class is completed by a
 * subclass.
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

public abstract class BaseStationGridWithHeaderAndSections extends ArrayAdapter<Station>
        implements StickyGridHeadersSimpleAdapter {
    private final Activity context;
    private final ArrayList<Station> stations;
    /**
     * Inflated only for new cells; after setItemLayout, cells already built keep their old layout
     * until they leave the recycler.
     */
    private int itemLayout = R.layout.station_grid_item;

    private final ImageLoader mImageLoader;
    /**
     * Template filled with the artist name first and the song title second.
     */
    private String mArtistAndTitleText;
    /**
     * Template with one argument, the song title, used when the current song has no artist.
     */
    private String mCurrentSongPrependText;
    /**
     * Template filled with the station's next-artists text.
     */
    private String mNextArtistsPrependText;

    public BaseStationGridWithHeaderAndSections(Activity context, ArrayList<Station> stations,
                                                ImageLoader imageLoader, String artistAndTitleText,
                                                String titleText, String nextArtistsPrependText) {
        // The list handed to ArrayAdapter is the one getView reads, so position indices match the
        // adapter's count.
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
        // A null convertView means no cell to recycle, so the layout is inflated and its children
        // looked up once and kept in a ViewHolder.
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
            // An empty or null search string leaves hasSearch false, so addEmphasis never sees an
            // empty pattern.
            if(!TextUtils.isEmpty(station.search)) hasSearch = true;
            // Without images the URL is cleared, so a recycled cell drops the previous picture.
            if(station.getImages() != null) {
                holder.stationImage.setImageUrl(station.getImages().station_120x120, mImageLoader);
            } else {
                holder.stationImage.setImageUrl(null, mImageLoader);
            }
            CharSequence currentSong;
            // Both conditions must hold for the next-artists line; with either empty the current
            // song line is used instead.
            if (!TextUtils.isEmpty(station.getSearchCategory())
                    && !TextUtils.isEmpty(station.getNextArtists())) {
                currentSong = getNextArtistsFormated(station);
            } else {
                currentSong = getCurrentSongFormated(station);
            }

            if(hasSearch) {
                // For search "queen" and line "Abba - Dancing Queen", the match spans 15 to 20 and
                // "Queen" is made bold; the text itself is unchanged.
                currentSong = addEmphasis(station.search,currentSong);
            }

            holder.currentSong.setText(currentSong);
            holder.stationName.setText(station.getName());
            holder.stationFormat.setText(station.getFormat());
            // Tagging each child with the Station lets code that receives only the child view
            // recover the bound station through getTag().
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
        // Quoting turns the search into a literal, so input like "a+b" matches those three
        // characters rather than a regex.
        Pattern p = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(text);

        SpannableStringBuilder spannable = new SpannableStringBuilder(
                text);


        // Each non-overlapping match gets its own bold span; EXCLUSIVE_EXCLUSIVE keeps a span from
        // spreading to text inserted at its edges.
        while (matcher.find()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spannable;
    }

    private CharSequence getNextArtistsFormated(Station station) {
        return String.format(mNextArtistsPrependText, station.getNextArtists());
    }

    /**
     * Chooses among three results: empty when currentSong is null, title-only when its artist is
     * null, and artist plus title otherwise.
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
        // Returning 0 for every position puts all stations under one shared header.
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
