/*
 * Feeds a GalleryControl's gallery with either its static child controls or, when it has a dynamic
 * source, new controls. Each dynamic control is built from the first child model and bound to one
 * loaded data item. Requesting the last loaded item can trigger a reload of the data source.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.brinetec.key73345482.model.SlideMenuHelper;

public class GalleryAdapter extends BaseAdapter {
	final GalleryControl owner;
	private Bundle savedState = null;

	public GalleryAdapter(GalleryControl owner, Context context, Bundle icicle) {
		this.owner = owner;
		savedState = icicle;
	}

	@Override
	public int getCount() {
		if (owner.hasDynamicSource) {
			// Before data arrives dynamicData is null, so the gallery shows zero items.
			return owner.dynamicData != null ? owner.dynamicData.items.size()	: 0;
		} else {
			return owner.children.size();
		}
	}

	@Override
	public Object getItem(int position) {
		Object result;

		if (owner.hasDynamicSource) {
			result = owner.dynamicData.items.get(position);
		} else {
			result = owner.children.get(position);
		}

		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= getCount()) {
			return null;
		}

		Control item;

		// A dynamic item
		if (owner.hasDynamicSource) {
			item = owner.page.children.get(0).createControl(owner.context);
			item.parent = owner;

			// Drop the oldest items so that at most 3 remain before adding the new one
			int queueSize = owner.dynamicItems.size();
			// For example, five queued controls lose the first two, leaving three, and the add
			// below makes four.
			if (queueSize > 3) {
				int removeCount = queueSize - 3;
				for (int i = 0; i < removeCount; i++) {
					owner.dynamicItems.remove(0);
				}
			}

			owner.dynamicItems.add(item);

			item.setDataSet(owner.dynamicData.items.get(position));

			// Dynamic items are created without saved state.
			item.createView(parent, null);

			// For example, with 10 items loaded and a status of 25, showing position 9 calls
			// reload.
			if (position == getCount() - 1 && getCount() < owner.dataSource.status) {
				owner.dataSource.reload();
			}
		} else {
			item = owner.children.get(position);
			item.createView(parent, savedState);
		}

		View result = item.getView();

		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.MATCH_PARENT,
		FrameLayout.LayoutParams.MATCH_PARENT);

		// The item's model paddings become margins of the page view.
		SlideMenuHelper.setMarginsDp(llp, result, item.model.paddings.left,
									 item.model.paddings.top,
									 item.model.paddings.right, 
									 item.model.paddings.bottom);

		result.setLayoutParams(llp);
		result.setFocusable(true);
		result.setFocusableInTouchMode(true);

		return result;
	}
}
