/*
 * Stand-in for ExoPlayer 1.x's text.SubtitleLayout (com.google.android.exoplayer, not served): a
 * view showing the current cues, one per line, at the bottom centre in the caption style, sized as
 * a fraction of the view's height.
 */
package com.google.android.exoplayer.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One TextView carries all cues, where the library lays out and paints each cue itself. Edge types
 * become shadow layers, so outline looks the same as raised instead of a stroke around the glyphs.
 */
public class SubtitleLayout extends FrameLayout {
    private final TextView textView;
    private float fractionalTextSize = 0.0533f;

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setStyle(new CaptionStyleCompat(0xFFFFFFFF, 0xFF000000, 0, CaptionStyleCompat.EDGE_TYPE_NONE,
                0xFFFFFFFF, null));
    }

    /** Null or empty clears the captions. */
    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue.text != null) {
                    text.append(text.length() > 0 ? "\n" : "").append(cue.text);
                }
            }
        }
        textView.setText(text);
        textView.setVisibility(text.length() > 0 ? VISIBLE : INVISIBLE);
    }

    public void setStyle(CaptionStyleCompat style) {
        textView.setTextColor(style.foregroundColor);
        textView.setBackgroundColor(style.backgroundColor);
        setBackgroundColor(style.windowColor);
        textView.setTypeface(style.typeface);
        switch (style.edgeType) {
            case CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW:
                textView.setShadowLayer(4f, 2f, 2f, style.edgeColor);
                break;
            case CaptionStyleCompat.EDGE_TYPE_OUTLINE:
            case CaptionStyleCompat.EDGE_TYPE_RAISED:
                textView.setShadowLayer(2f, -1f, -1f, style.edgeColor);
                break;
            case CaptionStyleCompat.EDGE_TYPE_DEPRESSED:
                textView.setShadowLayer(2f, 1f, 1f, style.edgeColor);
                break;
            default:
                textView.setShadowLayer(0f, 0f, 0f, 0);
                break;
        }
    }

    /** The text height as a fraction of this view's height. */
    public void setFractionalTextSize(float fractionOfHeight) {
        fractionalTextSize = fractionOfHeight;
        if (getHeight() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() * fractionalTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * fractionalTextSize);
        }
    }
}
