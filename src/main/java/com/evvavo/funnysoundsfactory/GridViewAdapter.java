/*
 * Supplies grid cells for a list of FunnySound items, each cell a text label over one image
 * button. Cells are inflated on first use and reused through a ViewHolder stored in the cell's
 * tag. The button's tag is set to the position on every bind, so the click and long-click
 * listeners passed to the setters can look up the item with getItem.
 */
package com.evvavo.funnysoundsfactory;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private List<FunnySound> funnySounds;
	private Activity activity;
	private OnClickListener onItemButtonClickListener;
	private OnLongClickListener onItemButtonLongClickListener;

	public static class ViewHolder {
		public ImageButton imgButton1;
		public TextView txtViewName;
	}

	public GridViewAdapter(Activity activity, List<FunnySound> mfunnysounds) {
		this.funnySounds = mfunnysounds;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return funnySounds.size();
	}

	@Override
	public FunnySound getItem(int position) {
		return funnySounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell cells apart; the button tag carries the
		// position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		LayoutInflater inflator = activity.getLayoutInflater();
		// The typeface is created from the asset on each call, before the recycling check, and is
		// applied to new and reused cells alike.
		Typeface my_font = Typeface.createFromAsset(activity.getAssets(), "fonts/FOO.ttf");
		if (convertView == null) {

			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.gridview_row, null);

			view.txtViewName = (TextView) convertView.findViewById(R.id.gridtv);
			view.imgButton1 = (ImageButton) convertView.findViewById(R.id.ibgrid);

			convertView.setTag(view);

			// The wrapper reads the field at click time, so a listener set later still applies,
			// and a null one makes the click do nothing.
			view.imgButton1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemButtonClickListener != null)
						onItemButtonClickListener.onClick(v);
				}
			});

			view.imgButton1.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (onItemButtonLongClickListener != null)
						onItemButtonLongClickListener.onLongClick(v);
					// Returning true even when no listener is set consumes the long press, so the
					// button's ordinary click does not also fire after it.
					return true;
				}
			});

		}

		else {
			view = (ViewHolder) convertView.getTag();
		}

		FunnySound sound = funnySounds.get(position);
		view.txtViewName.setText(GalleryActivity.fixText(sound.getName()));
		view.txtViewName.setTypeface(my_font);
		// Reset on each bind because a reused cell may now stand for a different position than the
		// one it was built for.
		view.imgButton1.setTag(new Integer(position));

		return convertView;
	}

	public void setOnItemButtonClickListener(OnClickListener onItemButtonClickListner) {
		this.onItemButtonClickListener = onItemButtonClickListner;
	}

	public void setOnItemButtonLongClickListener(OnLongClickListener onItemButtonLongClickListner) {
		this.onItemButtonLongClickListener = onItemButtonLongClickListner;
	}
}
