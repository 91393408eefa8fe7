package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for target-tooltip-library's Tooltip: a plain popup beside its anchor with the text
 * (in the given layout's android.R.id.text1 when a layout is given, else on a dark label). It
 * closes on a touch as its ClosePolicy says, and after its time when that is above zero. No arrow
 * or overlay is drawn.
 */
public final class Tooltip {

    /**
     * Only TOP and BOTTOM exist here; the library also has LEFT, RIGHT and CENTER.
     */
    public enum Gravity {
        TOP, BOTTOM
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltip(context, builder);
    }

    public static final class ClosePolicy {

        boolean closeOnInsideTouch;
        boolean closeOnOutsideTouch;

        /**
         * The consume flag is ignored here; in the library it decides whether the touch is
         * consumed.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            closeOnInsideTouch = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            closeOnOutsideTouch = close;
            return this;
        }
    }

    public static final class Builder {

        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration;
        CharSequence text;
        int layoutId;

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        /**
         * The style is not applied here, unlike the library, which styles the tooltip from it.
         */
        public Builder withStyleId(int styleId) {
            return this;
        }

        /**
         * replaceBackground is ignored, so the layout keeps its own background; the library swaps
         * in the tooltip's when the flag is true.
         */
        public Builder withCustomView(int layoutId, boolean replaceBackground) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class PopupTooltip implements TooltipView {

        private final Builder builder;
        private final View content;
        private final PopupWindow popup;

        PopupTooltip(Context context, Builder builder) {
            this.builder = builder;
            TextView label;
            if (builder.layoutId != 0) {
                content = LayoutInflater.from(context).inflate(builder.layoutId, null);
                label = (TextView) content.findViewById(android.R.id.text1);
            } else {
                label = new TextView(context);
                label.setBackgroundColor(0xE0303030);
                label.setTextColor(Color.WHITE);
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                label.setPadding(padding, padding, padding, padding);
                content = label;
            }
            if (label != null) {
                label.setText(builder.text);
            }
            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.closeOnOutsideTouch);
            if (builder.closePolicy.closeOnInsideTouch) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
            }
        }

        @Override
        public boolean isShown() {
            return popup.isShowing();
        }

        @Override
        public void show() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            int yOffset = 0;
            if (builder.gravity == Gravity.TOP) {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                yOffset = -(anchor.getHeight() + content.getMeasuredHeight());
            }
            popup.showAsDropDown(anchor, 0, yOffset);
            if (builder.showDuration > 0) {
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, builder.showDuration);
            }
        }

        @Override
        public void hide() {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
