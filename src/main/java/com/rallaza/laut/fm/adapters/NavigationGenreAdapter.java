/*
 * Shows each Genre as a button in the navigation_genre_item layout, reusing recycled rows through
 * a ViewHolder held in the row's tag.
 */
package com.rallaza.laut.fm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.rallaza.laut.fm.models.Genre;

import de.evneren.laut.R;

import java.util.ArrayList;

public class NavigationGenreAdapter extends ArrayAdapter<Genre> {
    private final Activity context;
    private final ArrayList<Genre> genres;

    public NavigationGenreAdapter(Activity context, ArrayList<Genre> genres) {
        super(context, R.layout.navigation_genre_item, genres);
        this.context = context;
        this.genres = genres;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Inflation and the button lookup happen once per row; later calls reuse the cached
        // holder.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.navigation_genre_item,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.button = (Button) rowView
                    .findViewById(R.id.navigation_genre_item_button);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        Genre obj = genres.get(position);

        updateViewHolder(holder, obj);

        return rowView;
    }

    static class ViewHolder {
        public Button button;
    }

    /**
     * Runs on every getView, new or recycled, so it overwrites both label and tag; the Genre tag
     * lets code holding only the button learn which genre it shows.
     */
    public void updateViewHolder(ViewHolder holder, Genre s) {
        holder.button.setText(s.getName());
        holder.button.setTag(s);
    }
}
