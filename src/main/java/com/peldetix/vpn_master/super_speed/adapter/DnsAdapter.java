/*
 * Turns each DnsItem of the list it is given into a dns_item row, reusing rows the ListView
 * recycles. It paints each row from the item's selected flag and the activity's static theme
 * number. Nothing is cached between calls, so the colours shown reflect the state read on the
 * latest getView.
 */
package com.peldetix.vpn_master.super_speed.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldetix.vpn_master.super_speed.MainActivity;
import com.peldetix.vpn_master.super_speed.R;
import com.peldetix.vpn_master.super_speed.model.DnsItem;

import java.util.List;

/**
 * A row a server, name above value. A selected row takes the colour of MainActivity.currentTheme,
 * so the activity re-notifies the adapter after a theme change.
 */
public class DnsAdapter extends ArrayAdapter<DnsItem>
{

	/**
	 * Indexed by currentTheme minus one, so themes run from 1 to 3: theme 2 gives index 1, which
	 * is theme_color_2, and a 0 or a 4 would throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] THEME_COLORS = { R.color.theme_color_1,
			R.color.theme_color_2, R.color.theme_color_3 };

	public DnsAdapter(Context context, List<DnsItem> items) {
		super(context, R.layout.dns_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both colours are set on every call, so a recycled row never keeps the look of the item
		// it showed before.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.dns_item,
					parent, false);
		}
		DnsItem item = getItem(position);
		TextView nameView = (TextView) row.findViewById(R.id.dnsItemName);
		TextView valueView = (TextView) row.findViewById(R.id.dnsItemValue);
		nameView.setText(item.getName());
		valueView.setText(item.getValue());

		int background = item.isSelected() ? THEME_COLORS[MainActivity.currentTheme - 1]
				: R.color.row_background;
		int text = ContextCompat.getColor(getContext(),
				item.isSelected() ? R.color.light_text : R.color.row_text);
		row.setBackgroundColor(ContextCompat.getColor(getContext(), background));
		nameView.setTextColor(text);
		valueView.setTextColor(text);
		return row;
	}
}
