/*
 * Updates a checkbox grid's model and images when one cell is tapped. In SINGLE mode the tapped
 * cell becomes the only selected cell of its row. In any other mode the tapped cell toggles on its
 * own. The selected flag and the drawable are changed together, so the image always matches
 * cell.selected.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDImageView;
import com.brinetec.key73345482.model.SelectionMode;

class CheckboxClickListener implements View.OnClickListener {
	
	final SelectionMode type;
	final CheckboxRow row;
	final CheckboxCell cell;
	final MMDImageView image;
	
	final SurveyView owner;
	
	CheckboxClickListener(SurveyView surveyView, SelectionMode selectionMode, CheckboxRow currentRow, CheckboxCell currentCell, MMDImageView checkboxImage) {
		
		this.owner = surveyView;
		
		this.type = selectionMode;
		this.row = currentRow;
		this.cell = currentCell;
		this.image = checkboxImage;
		
	}

	@Override
	public void onClick(View v) {
		
		if (type == SelectionMode.SINGLE) {
			
			// Every cell in the row must already have its view set to an MMDImageView, because
			// this cast is unchecked.
			for (int i = 0; i < row.cells.size(); i++) {
				
				//reset all gray
				row.cells.get(i).selected = false;
				((MMDImageView)row.cells.get(i).view).setImageResource(R.drawable.checkboxgray);
			}
			
			//selection is checked
			cell.selected = true;
			image.setImageResource(R.drawable.checkbox);
			
		} else {
			
			//toggle
			cell.selected = !cell.selected;
			
			// The new value of selected picks the image, so a second tap on a checked cell turns
			// it back to gray.
			if (cell.selected) {
				image.setImageResource(R.drawable.checkbox);
			} else {
				image.setImageResource(R.drawable.checkboxgray);
			}
			
		}
	
		
	}
	
}
