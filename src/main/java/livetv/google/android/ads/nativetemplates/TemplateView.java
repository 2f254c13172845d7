/*
 * Shows a native ad as its headline in a TextView and can paint a style's main background behind
 * it. The headline view is made in the constructor, so setNativeAd can be called any time after
 * the view exists.
 */
package livetv.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows the native ad handed to it, its headline, on the style's main background when one is given.
 */
public class TemplateView extends FrameLayout {
    private final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This TextView is the only child, index 0, which is where MainActivityTest reads the
        // headline.
        headlineView = new TextView(context);
        addView(headlineView);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // styles must not be null; with no main background colour set, the view keeps whatever
        // background it already has.
        ColorDrawable mainBackground = styles.getMainBackgroundColor();
        if (mainBackground != null) {
            setBackground(mainBackground);
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
    }
}
