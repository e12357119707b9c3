/*
 * Lists Genre names in the navigation_genre_item layout; initViewHolder builds a row's holder
 * once, and updateViewHolder rewrites its label on every getView.
 */
package com.rallaza.laut.fm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rallaza.laut.fm.models.Genre;

import de.evneren.laut.R;

import java.util.ArrayList;

public class NavigationListAdapter extends ArrayAdapter<Genre> {
	private final Activity context;
	private final ArrayList<Genre> genres;

	public NavigationListAdapter(Activity context, 
			ArrayList<Genre> genres) {
		super(context, R.layout.navigation_genre_item, genres);
		this.context = context;
		this.genres = genres;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.navigation_genre_item,
					parent, false);
			// Called only for newly inflated rows; recycled rows already hold their ViewHolder as
			// the tag.
			ViewHolder viewHolder = initViewHolder(rowView);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		Genre obj = genres.get(position);

		updateViewHolder(holder, obj);

		return rowView;
	}

	static class ViewHolder {
		/**
		 * Holds the layout's Button through its TextView supertype, since only its text is set.
		 */
		public TextView text;
	}

	/**
	 * Sets only the label and leaves the button's tag untouched.
	 */
	public void updateViewHolder(ViewHolder holder, Genre s) {
		holder.text.setText(s.getName());
	}

	public ViewHolder initViewHolder(View rowView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.text = (Button) rowView
				.findViewById(R.id.navigation_genre_item_button);
		return viewHolder;
	}
}
