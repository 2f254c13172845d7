/*
 * Holds the style a TemplateView applies; the Builder fills one instance and build() hands back
 * that same instance. Further builder calls after build() still change the style already returned.
 */
package livetv.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * The look that a TemplateView gives its native ad.
 */
public class NativeTemplateStyle {
    private ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
