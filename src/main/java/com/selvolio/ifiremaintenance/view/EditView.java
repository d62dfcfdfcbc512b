/*
 * A numeric text field that limits typed keys to digits and '.' and forces the soft keyboard up on
 * every touch. After each edit it passes the text to an optional listener, prefixing "0" when the
 * text starts with '.', so ".5" is reported as "0.5".
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditView extends EditText implements TextWatcher, View.OnTouchListener {
	private OnInputChangeListenner oninputchangelistenner;
	private InputMethodManager inputManager;

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnTouchListener(this);
		addTextChangedListener(this);
		// Typed input is limited to the characters 0–9 and '.'.
		setKeyListener(DigitsKeyListener.getInstance("0123456789."));
	}

	public interface OnInputChangeListenner {
		public void inputchange(View v, String tip);
	}

	public OnInputChangeListenner getOninputchangelistenner() {
		return oninputchangelistenner;
	}

	public void setOninputchangelistenner(OnInputChangeListenner oninputchangelistenner) {
		this.oninputchangelistenner = oninputchangelistenner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Text is not otherwise validated, so "1.2.3" or an empty string is passed through unchanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (oninputchangelistenner != null) {
			if (s.toString().startsWith(".")) {
				oninputchangelistenner.inputchange(this, "0" + s.toString());
			} else {
				oninputchangelistenner.inputchange(this, s.toString());
			}
		}
	}

	/**
	 * Returns false so the EditText's own touch handling, such as focus and cursor placement,
	 * still runs after the keyboard is shown.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		inputManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		return false;
	}
}
