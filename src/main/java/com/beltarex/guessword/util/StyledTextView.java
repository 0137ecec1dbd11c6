/*
 * TextView that takes the game font and size through FirstPage.fontAndReshape when it is built;
 * setPlainText sets text without going through that again.
 */
package com.beltarex.guessword.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltarex.guessword.FirstPage;

public class StyledTextView extends TextView {
	public StyledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FirstPage.fontAndReshape(this);
	}

	public void setPlainText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}
