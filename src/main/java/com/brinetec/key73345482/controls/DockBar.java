/*
 * Builds the bottom dock as one horizontal row holding up to the first five app links. Each link
 * becomes a weight-1 item that holds a DockItemLayout with an optional shade, icon and one-line
 * label, followed by an optional separator. The item whose page title matches the selected state
 * is marked selected and filled with the bottom bar's selected color. Taps go to
 * DockClickListener, which reads the package-visible context, state, selected and isSelectable.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.BaseState;
import com.brinetec.key73345482.model.Link;
import com.brinetec.key73345482.model.Screen2;
import com.brinetec.key73345482.model.AppUtils;

import java.util.ArrayList;

public class DockBar extends LinearLayout
{
	Context context = null;
	
	/**
	 * App data taken from the global state in buildItems. Links, theme and page lookup all come
	 * from it.
	 */
	AppData state = null;
	
	private ArrayList items;
	private LinearLayout dock;
	private LinearLayout row;
	
	/**
	 * The state shown as current. Dock items are matched against it by title.
	 */
	BaseState selected = null;
	
	/**
	 * Set to the selected state once a dock item's page title matches it.
	 */
	private BaseState pendingSelection = null;
	
	public DockBar(Context context, BaseState selectedState)
	{
		super(context);
		
		this.context = context;
		this.selected = selectedState;
		
		init();
	}
	
	private void init()
	{
		items = new ArrayList();
		
		buildItems();
		attachRow();
	}
	
	public void buildItems()
	{
		GlobalState globalS = AppUtils.initGlobalState(context);
		
		state = globalS.getAppData();
		
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		// Add dock items
		
		for (int c = 0; (c < state.linkList.links.size() && c < 5); c++)
		{
			Link item = state.linkList.links.get(c);
			
			FrameLayout frame = addItem(row, item.title, item.url);
			
			// The page is looked up by the link's mimeType value. A null result never marks the
			// item selected.
			BaseState baseState = state.loadPageByUrl(context, item.mimeType);
			
			if ((selected != null) && (baseState != null) && selected.title.equals(baseState.title))
			{
				pendingSelection = selected;
				// The selected tab is shown filled with the bottom bar's selected color.
				frame.setSelected(true);
				// The fill is applied only when the theme gives a selected start color.
				if (state.theme.bottomBar.selectedStartColor != null)
					((DockItemLayout) frame).setBackgroundPaint(state.theme.bottomBar.selectedStartColor, state.theme.bottomBar.selectedStartAlpha);
			}
			
			else if (pendingSelection != null)
			{
				if (pendingSelection != selected)
				{
				}
			}
			
			// Each item gets its own listener, which holds this bar, its link and the global
			// state.
			frame.setOnClickListener(new DockClickListener(this, item, globalS));
			
			// A separator follows every item, including the last one.
			addDivider(row);
		}
	}
	
	/**
	 * Action-type pages (SMS, call, email, URL, media stream) return false. A free layout screen
	 * returns its auto-play flag. Every other type returns true. baseState must not be null,
	 * because its type is read at once.
	 */
	boolean isSelectable(BaseState baseState)
	{
		boolean result = true;
		
		switch (baseState.type)
		{
			case STATE_SEND_SMS:
			case STATE_MAKE_CALL:
			case STATE_OPEN_EMAIL:
			case STATE_OPEN_URL:
			case STATE_MEDIA_STREAM:
			{
				result = false;
			}
			
			break;
			
			case STATE_FREE_LAYOUT:
			{
				Screen2 screenState = (Screen2) baseState;
				
				result = screenState.isAutoPlay();
			}
			
			break;
		}
		
		return result;
	}
	
	private void attachRow()
	{
		removeView(dock);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The row fills the whole bar.
		addView(row, params);
	}
	
	private FrameLayout addItem(ViewGroup listView, String iconUrl, String label)
	{
		return createItem(listView, -1, iconUrl, label);
	}
	
	/**
	 * Each item is a weight-1 wrapper, so the items share the row's width equally. A non-null
	 * iconUrl takes precedence over resId, and a resId of -1 means no resource. addItem passes the
	 * link's title as iconUrl and its url as the label.
	 */
	private FrameLayout createItem(ViewGroup listView, int resId, String iconUrl, String label)
	{
		float weight = 1F;
		
		LinearLayout item = new LinearLayout(context);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = weight;
		
		listView.addView(item, params);
		
		FrameLayout layout = new DockItemLayout(context);
		// Every dock item gets the same id.
		layout.setId(R.id.dockItem);
		
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		layout.setFocusable(true);
		layout.setClickable(true);
		
		item.addView(layout, frameParams);
		
		if (state.theme.dockStyle.showShade)
		{
			TextView mask = new TextView(context);
			mask.setBackgroundResource(R.drawable.dockbottom);
			
			// The shade is 30 dp tall and sits at the bottom of the item.
			FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 30F), Gravity.BOTTOM);
			layout.addView(mask, maskParams);
		}
		
		LinearLayout innerList = new LinearLayout(context);
		innerList.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		layout.addView(innerList, listParams);
		
		if ((resId != -1) || iconUrl != null)
		{
			ImageView icon = new ImageView(context);
			
			if (iconUrl == null)
			{
				icon.setImageResource(resId);
			}
			
			else
			{
				AppUtils.loadImageInto(context, iconUrl, icon, false);
			}
			
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = weight;
			icon.setPadding(0, 1, 0, 0);
			innerList.addView(icon, params);
		}
		
		// An empty label adds no text view. A null label would throw here.
		if (!label.equals(""))
		{
			TextView text = new TextView(context);
			text.setText(label);
			
			if (state.theme != null)
			{
				// May fail!
				
				try { text.setTextColor(Color.parseColor(state.theme.dockStyle.textColor)); } catch (Exception e) { }
			}
			
			text.setTextSize(11F);
			text.setLines(1);
			text.setTypeface(Typeface.DEFAULT_BOLD);
			text.setGravity(Gravity.CENTER);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			innerList.addView(text, params);
		}
		
		return layout;
	}
	
	private void addDivider(ViewGroup listView)
	{
		if (state.theme.dockStyle.showSeparators)
		{
			ImageView divider = new ImageView(context);
			
			// If the separator color cannot be parsed, the separator falls back to black.
			try { divider.setImageDrawable(new ColorDrawable(Color.parseColor(state.theme.dockStyle.separatorColor))); } catch (IllegalArgumentException e) { divider.setImageResource(R.color.black); }
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 1F), LinearLayout.LayoutParams.MATCH_PARENT);
			listView.addView(divider, params);
		}
	}
}
