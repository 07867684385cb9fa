/*
 * Shows a table page, chosen by the "stateid" intent extra, as a title, an icon, a message and a
 * grid. In the grid each section becomes a row and each of its choices a text cell. Cells in a row
 * split the screen width through an explicit width and equal layout weight. Back always goes to
 * the config holder, a result code of 1 from a child triggers a cascade close, and a
 * "com.brinetec.Restart" receiver stays registered between onCreate and onDestroy.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.Choice;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SectionItem;
import com.brinetec.key73345482.model.TransitionUtil;

public class TableEntriesActivity extends Activity {

	protected AppData appModel;
	TableEntriesReceiver restartReceiver;
	protected SectionItem tableState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tableentries);
		globalState = AppUtils.initGlobalState(this);
		this.appModel = globalState.getAppData();
		String key = getIntent().getStringExtra("stateid");
		// The key must name a SectionItem; any other page type throws ClassCastException here.
		tableState = (SectionItem) appModel.loadPageByKey(this, key);
		globalState.getConfigHolder().setCurrentState(this, tableState);
		DockBar bar = new DockBar(this, tableState);
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottombar);
		bottom.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		TextView title = (TextView) findViewById(R.id.statetitle);
		title.setText(tableState.id);
		ImageView stateicon = (ImageView) findViewById(R.id.stateicon);
		AppUtils.loadImageInto(this, tableState.summary, stateicon, false);
		// Bottom padding of 15 px is added only when an icon reference is present, so an empty one
		// leaves no gap; the message below follows the same rule.
		if (!tableState.summary.equals(""))
			stateicon.setPadding(0, 0, 0, 15);

		TextView titlemessage = (TextView) findViewById(R.id.maintext);
		titlemessage.setText(tableState.name);
		if (!tableState.name.equals(""))
			titlemessage.setPadding(0, 0, 0, 15);

		TableLayout table = (TableLayout) findViewById(R.id.table);
		// One TableRow per section, each with 5 px of bottom padding separating it from the next
		// row.
		for (int i = 0; i < tableState.sections.size(); i++) {
			TableRow row = new TableRow(this);
			row.setPadding(0, 0, 0, 5);
			for (int j = 0; j < tableState.sections.get(i).choices.size(); j++) {
				Choice c = tableState.sections.get(i).choices.get(j);

				TextView textx = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.tablecelltext, null);
				textx.setText(c.text);
				// Width is the display width divided by the row's choice count, minus the table's
				// total horizontal padding. For example, 480 px with 3 choices and 10 px padding
				// on each side gives 480/3 - 20 = 140 px. Integer division drops any remainder,
				// and a row with no choices never reaches this line.
				textx.setWidth(getWindowManager().getDefaultDisplay().getWidth()
						/ tableState.sections.get(i).choices.size()
						- (table.getPaddingLeft() + table.getPaddingRight()));
				row.addView(textx);
				// The params are read only after addView, because before that they are null.
				// Weight 1 then shares any leftover row width evenly.
				TableRow.LayoutParams param = (TableRow.LayoutParams) textx.getLayoutParams();
				param.weight = 1;
				textx.setLayoutParams(param);
			}
			table.addView(row);
		}

		restartReceiver = new TableEntriesReceiver(this);
		registerReceiver(restartReceiver,
				new IntentFilter("com.brinetec.Restart"));
		TransitionUtil.applyEnterTransition(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TransitionUtil.applyExitTransition(this);

		switch (resultCode) {
		case 1:
			Log.v("Make me Droid", "Cascade close: activity "
					+ this);
			AppUtils.initGlobalState(this).getConfigHolder()
					.cascadeClose(this);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes to the config holder and is consumed; this screen keeps no history
			// of its own.
			AppUtils.initGlobalState(this).getConfigHolder()
					.goBack(this, tableState);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("BrineTec", "ShowHTMLActivity is being destroyed");
		// Pairs with the registerReceiver call in onCreate; skipping it leaves the receiver
		// registered after the activity is gone.
		unregisterReceiver(restartReceiver);
	}

	GlobalState globalState;
}
