/*
 * Builds a form in onCreate: the font spinner lists the file names found in the assets folder
 * fonts, and the colour spinner lists the text_colors array. The Done listener is the only way out
 * with a result, and it refuses an empty text with a toast.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;

import unnamed.Globals;

/**
 * Text screen, started by the editor for result 500. Done hands the text, the font and the colour
 * back through Globals; back returns no result, so the editor adds nothing.
 */
public class HipHopEditTextActivity extends Activity {

	EditText textEdit;
	Spinner fontSpinner, colorSpinner;
	Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this screen is shown, as the other screens here do.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_hip_hop_edit_text);
		textEdit = (EditText) findViewById(R.id.edt_text);
		fontSpinner = (Spinner) findViewById(R.id.spn_font);
		colorSpinner = (Spinner) findViewById(R.id.spn_color);
		doneButton = (Button) findViewById(R.id.btn_done);
		String[] fonts;
		try {
			// These are bare file names, not paths, so the Done listener puts the folder back in
			// front.
			fonts = getAssets().list("fonts");
		} catch (IOException e) {
			// A folder that can't be read leaves the font spinner empty instead of failing the
			// screen.
			fonts = new String[0];
		}
		fontSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fonts));
		// Each entry must be a string that Color.parseColor accepts, such as #RRGGBB or a colour
		// name; otherwise Done throws.
		colorSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.text_colors,
				android.R.layout.simple_spinner_item));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = textEdit.getText().toString();
				// An empty text shows a toast and stays on this screen without setting a result.
				if (text.length() == 0) {
					Toast.makeText(getApplicationContext(), "Type a text first", Toast.LENGTH_SHORT).show();
					return;
				}
				Globals.textContent = text;
				// The spinner holds bare names, so the asset path is rebuilt: DejaVuSerif.ttf
				// gives fonts/DejaVuSerif.ttf, which is the form TextItem.setFont takes.
				Globals.textFont = "fonts/" + fontSpinner.getSelectedItem();
				Globals.textColor = Color.parseColor(colorSpinner.getSelectedItem().toString());
				// Globals are filled before the result is set, so the caller finds them ready when
				// the result arrives.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
