/*
 * Edits the player name and the network flag stored in the "pref" preferences. It returns to a new
 * MainActivity whether the change is saved or cancelled.
 */
package jp.norrilor.abaraya.penny;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

public class OptionActivity extends Activity {
	
	private SharedPreferences pref;
	private EditText editName;
	private CheckBox checkCn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//preferenceオブジェクトの取得
		pref = getSharedPreferences("pref", MODE_PRIVATE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.option);
		
		editName = findViewById(R.id.editText1);
		checkCn = findViewById(R.id.checkBox3);
		
		//入力フィルタをここに設置
		InputFilter charFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Any inserted chunk containing a character other than a letter or digit is
				// dropped whole. A deletion passes a zero-length source, fails the match and
				// returns "", which still removes the text.
				if (!source.toString().matches("^[a-zA-Z0-9]+$")) {
					return "";
				}
				return source;
			}
		};
		// Caps the name at 12 characters, applied after the character filter.
		InputFilter lengthFilter = new InputFilter.LengthFilter(12);
		InputFilter[] filters = { charFilter, lengthFilter };
		editName.setFilters(filters);
		
		editName.setText(pref.getString("name", "Guest"));
		checkCn.setChecked(pref.getBoolean("connect", true));
	}
	
	
	public void onClickOK(View v){
		
		
		SharedPreferences.Editor e = pref.edit();
		// An emptied field falls back to the saved name, or "Guest", so an empty name is never
		// stored.
		if(editName.getText().toString().equals("")){
			editName.setText(pref.getString("name", "Guest"));
		}
		e.putString("name", editName.getText().toString());
		e.putBoolean("connect", checkCn.isChecked());
		e.commit();
		
		
		//メイン画面へ戻る
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void onClickCansel(View v){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
