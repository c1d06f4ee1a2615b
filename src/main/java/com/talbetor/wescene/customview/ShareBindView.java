/*
 * Builds a clickable horizontal row in code, centred vertically: an image sized to its content,
 * followed by a text view that takes all the remaining width. The constructor creates both child
 * views, so the two setters never meet a null view and only replace the image resource or the
 * text.
 */
package com.talbetor.wescene.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the share-binding screen: the service's icon on the left, then its name.
 */
public class ShareBindView extends LinearLayout {

    private final ImageView leftImage;

    private final TextView leftText;

    public ShareBindView(Context context) {
        this(context, null);
    }

    public ShareBindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Converts the 10 dp gap to pixels. For example, density 2.0 gives 20 px and density 1.5
        // gives 15 px. The gap is applied as the text's left padding rather than as a margin.
        int gap = Math.round(10 * getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftText = new TextView(context);
        leftText.setPadding(gap, 0, 0, 0);
        // A width of 0 with weight 1 makes the text fill whatever width the image leaves, so a
        // long name stays inside the row.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }
}
