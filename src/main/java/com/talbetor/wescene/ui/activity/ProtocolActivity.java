/*
 * Shows the user protocol text read from user_protocol.txt under a custom title bar whose left
 * text closes the screen.
 */
package com.talbetor.wescene.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.DensityUtil;

import java.io.IOException;

public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate; the custom title is requested before
		// setContentView and filled in after it.
		setTheme(R.style.Theme_Live);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_protocol);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);

		initViews();
		loadProtocolText();
	}

    @Override
    public void initViews() {
        super.initViews();
        showLeftText();
        setupTitle();
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        titleView.setText(R.string.protocol_title);
    }

    @Override
    public void showLeftText() {
        super.showLeftText();
        // The image button is hidden and the text view carries both the back icon and the close
        // action. setBounds uses the drawable's minimum size because setCompoundDrawables draws
        // nothing without bounds.
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.login_btn_close);

        Drawable localDrawable = getResources().getDrawable(
                R.drawable.livetab_btn_back);
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(),
                localDrawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(localDrawable, null, null, null);
        leftTextView.setOnClickListener(new ProtocolCloseListener(this));
    }

	private void loadProtocolText() {
		TextView textView = (TextView) findViewById(R.id.protocol_text);
		try {
			String protocolString = DensityUtil.readText(ProtocolActivity.this,
					"user_protocol.txt");
			// Null or empty text leaves the layout's own content, and a read failure is only
			// logged.
			if (protocolString != null && !protocolString.equals("")) {
				textView.setText(protocolString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
