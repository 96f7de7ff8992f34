/*
 * Builds list rows for a list of FunnySound items: each row shows the sound's name, a play button
 * and a star button whose background reflects the favourite flag. Rows are inflated once and then
 * reused through a ViewHolder kept in the row's tag. On every bind, both buttons are re-tagged
 * with the row position, so listeners passed to the two setters can find the clicked item from the
 * view's tag.
 */
package com.evvavo.funnysoundsfactory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class FunnySoundsAdapter extends ArrayAdapter<FunnySound> {

	private Context context;
	private List<FunnySound> funnySounds;
	private OnClickListener onItemPlayClickListener;
	private OnClickListener onItemStarClickListener;

	public FunnySoundsAdapter(Context context, List<FunnySound> mfunnysounds) {
		super(context, R.layout.gallerylist_item, mfunnysounds);
		this.context = context;
		this.funnySounds = mfunnysounds;
	}

	static class ViewHolder {

		ImageButton iPlay;
		TextView tvFunnySoundName;
		ImageButton iStar;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.gallerylist_item, null, true);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.tvFunnySoundName = (TextView) rowView
					.findViewById(R.id.tvFunnySoundName);
			viewHolder.iStar = (ImageButton) rowView.findViewById(R.id.istar);

			viewHolder.iPlay = (ImageButton) rowView.findViewById(R.id.iplay);
			// The wrapper reads the field when the click happens, so a listener set after rows
			// exist still takes effect, and while it is null a click does nothing.
			viewHolder.iPlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemPlayClickListener != null)
						onItemPlayClickListener.onClick(v);
				}
			});

			viewHolder.iStar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemStarClickListener != null)
						onItemStarClickListener.onClick(v);
				}
			});

			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		FunnySound sound = funnySounds.get(position);
		holder.tvFunnySoundName.setText(GalleryActivity.fixText(sound.getName()));
		// Re-tagged on every bind because a recycled row may now show another item; a row first
		// built for position 2 and reused for position 9 must report 9.
		holder.iPlay.setTag(new Integer(position));
		holder.iStar.setTag(new Integer(position));

		// Only the value 1 shows the set star; any other value shows the unset one.
		if (sound.getFavourite() == 1)
			holder.iStar.setBackgroundResource(R.drawable.dofavorite);
		else
			holder.iStar.setBackgroundResource(R.drawable.undofavorite);

		return rowView;
	}

	public void setOnItemPlayClickListener(OnClickListener onItemPlayClickListner) {
		this.onItemPlayClickListener = onItemPlayClickListner;
	}

	public void setOnItemStarClickListener(OnClickListener onItemStarClickListener) {
		this.onItemStarClickListener = onItemStarClickListener;
	}

}
