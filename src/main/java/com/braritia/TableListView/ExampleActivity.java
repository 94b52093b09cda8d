/*
 * Builds a table screen entirely in code: a SimpleTableAdapter wraps the static two-row grid with
 * spacing of 2, then a TableList becomes the content view and gets column widths before the
 * adapter.
 */
package com.braritia.TableListView;

import android.app.Activity;
import android.os.Bundle;

public class ExampleActivity extends Activity {

	public static final String[][] values = new String[][] {
		{"Column 1", "Column 2", "Column 3"}, 
		{"Inputs", "Inputs", "inputs"}
	};
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        
        TableAdapter tableAdapter = new SimpleTableAdapter(this, values);
        tableAdapter.setColumnSpacing(2);
        tableAdapter.setRowSpacing(2);
        
        TableList table = new TableList(this);
        
        this.setContentView(table);
        
        // One fraction per column of values; the three fractions sum to 0.99.
        table.setColumnWidths(new float[]{0.33f, 0.33f, 0.33f});
        
        table.setAdapter(tableAdapter);
    }
}
