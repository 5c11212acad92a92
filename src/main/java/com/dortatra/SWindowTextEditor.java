package com.dortatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatra.sexyman2in1lite.R;

/**
 * The text editor that MainView.showEdit opens: it shows the title and text it is given, and its
 * confirm button hands the edited text back; cancel hands nothing back.
 */
public class SWindowTextEditor extends Activity {
	/**
	 * Read by the confirm listener, so it is set before either button can be pressed.
	 */
	EditText body;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		Intent in = getIntent();
		((TextView) findViewById(R.id.title)).setText(in.getStringExtra(PlatformInfo.TXTEDIT_KEY_TITLE));
		body = (EditText) findViewById(R.id.body);
		body.setText(in.getStringExtra(PlatformInfo.TXTEDIT_KEY_BODY));
		Button confirm = (Button) findViewById(R.id.confirm);
		confirm.setText(in.getStringExtra(PlatformInfo.TXTEDIT_BUTTON_CONFIRM));
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result carries only the body, under the key it came in with; the title is
				// not handed back.
				setResult(RESULT_OK, new Intent().putExtra(PlatformInfo.TXTEDIT_KEY_BODY, body.getText().toString()));
				finish();
			}
		});
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setText(in.getStringExtra(PlatformInfo.TXTEDIT_BUTTON_CANCEL));
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No extra: the caller gets RESULT_CANCELED and no text.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
