/*
 * Builds the selection model for a survey screen, with one CheckboxRow per screen item and one
 * CheckboxCell per layout option of that item. For example, two items with three options each give
 * two rows of three unselected cells.
 */
package com.brinetec.key73345482.controls.content;

import com.brinetec.key73345482.model.Screen;
import com.brinetec.key73345482.model.ScreenItem;

import java.util.ArrayList;

public class CheckboxGroupState {

	public int selectedIndex = 0;
	public boolean checked = false;
	public boolean enabled = false;
	
	public int selectedRow = -1;
	public int selectedCell = -1;
		
	public ArrayList<CheckboxRow> rows = new ArrayList<CheckboxRow>();
	
	public CheckboxGroupState(Screen one) {
		
		for (int j = 0; j < one.items.size(); j++) {
			ScreenItem item = one.items.get(j);
			
			//create row
			CheckboxRow row = new CheckboxRow();
			
			//columns
			for (int k = 0; k < item.layout.options.size(); k++) {
				
				//create cell
				CheckboxCell cell = new CheckboxCell();
				// The cell value is the option's own index, not the loop position k.
				cell.value = item.layout.options.get(k).index;
				
				row.cells.add(cell);
			}
			//rows
			rows.add(row);			
		}
	}
	
}
