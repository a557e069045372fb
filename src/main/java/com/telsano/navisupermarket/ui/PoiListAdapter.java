/*
 * Adapter that shows the PoiList's item maps with two row layouts: ordinary POI rows with name,
 * address and distance, and an optional final "search more" row. getItemViewType picks the layout
 * for a position. getView inflates that layout only for a new view, caches its text views in a
 * PoiViewHolder tag, and then fills them from the item map's keys.
 */
package com.telsano.navisupermarket.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsano.navisupermarket.R;

public class PoiListAdapter extends BaseAdapter {
	final PoiList list;
	private LayoutInflater inflater;

	public PoiListAdapter(PoiList poiList, Context context) {
		super();
		list = poiList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count includes the search-more entry, because it is stored as the last element of
		// poiItems.
		return list.poiItems.size();
	}

	@Override
	public Object getItem(int index) {
		return list.poiItems.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Positions are used as ids, so an id stays with its position, not its item, when poiItems
		// changes.
		return index;
	}

	@Override
	public int getItemViewType(int position) {
		// With searchMoreShown, the last position is type 1. For example, with 11 items, index 10
		// is the search row and indexes 0 to 9 are POI rows.
		if (list.searchMoreShown && position == list.poiItems.size() - 1)
			return 1;
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// This must match the two types, so ListView keeps separate recycle pools and never passes
		// a search row to be reused as a POI row.
		return 2;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final int type = getItemViewType(index);
		PoiViewHolder vh;
		// A recycled convertView comes from the same type's pool, so its tag holds the matching
		// views.
		if (convertView == null) {
			vh = new PoiViewHolder(list);
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.poi_list_item, null);
				vh.nameView = (TextView) convertView
						.findViewById(R.id.poi_list_item_name);
				vh.addrView = (TextView) convertView
						.findViewById(R.id.poi_list_item_addr);
				vh.distView = (TextView) convertView
						.findViewById(R.id.poi_list_item_dist);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.poi_list_item_search,
						null);
				vh.nameView = (TextView) convertView
						.findViewById(R.id.poi_list_item_search);
				break;
			}
			convertView.setTag(vh);
		} else
			vh = (PoiViewHolder) convertView.getTag();
		switch (type) {
		case 0:
			vh.nameView.setText((String) list.poiItems.get(index).get("poi_name"));
			vh.addrView.setText((String) list.poiItems.get(index).get("poi_addr"));
			vh.distView.setText((String) list.poiItems.get(index).get("poi_dist_dir"));
			break;
		case 1:
			vh.nameView.setText((String) list.poiItems.get(index).get("poi_search"));
			vh.nameView.getPaint().setFakeBoldText(true);
			break;
		}
		return convertView;
	}
}
