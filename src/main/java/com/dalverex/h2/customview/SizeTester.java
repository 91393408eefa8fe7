/*
 * Tells an AutoResizeTextView whether its text fits a given area at a trial text size, measuring
 * with the view's own paint. A single-line view is measured as one line, one font spacing high.
 * Any other view is laid out with a StaticLayout at the view's width limit and rejected if the
 * layout has more lines than the view allows.
 */
package com.dalverex.h2.customview;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

class SizeTester implements TextSizeCalculator {
    final AutoResizeTextView view;

    /**
     * Reused bounds rectangle, overwritten on every call.
     */
    final RectF textBounds;

    SizeTester(final AutoResizeTextView view) {
        this.view = view;
        this.textBounds = new RectF();
    }

    /**
     * Returns -1 if the text fits into availableArea at the suggested size, 1 otherwise.
     */
    @TargetApi(16)
	@Override
    public int calculate(final int suggestedSize, final RectF availableArea) {
        // The size is set on the view's own paint, so the last trial size stays on it after the
        // call.
        view.paint.setTextSize(suggestedSize);

        final TransformationMethod transformationMethod = view.getTransformationMethod();

        String text;

        // Measures the text as it is displayed, after any transformation method is applied.
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(view.getText(), view).toString();
        } else {
            text = view.getText().toString();
        }

        final boolean singleline = view.getMaxLines() == 1;

        if (singleline) {
            textBounds.bottom = view.paint.getFontSpacing();
            textBounds.right = view.paint.measureText(text);
        } else {
            final StaticLayout layout = new StaticLayout(text, view.paint,
                    view.widthLimit, Layout.Alignment.ALIGN_NORMAL, view.spacingMult, view.spacingAdd, true);
            // A layout with more lines than allowed is too large no matter how it measures.
            if ((view.getMaxLines() != -1)
                    && (layout.getLineCount() > view.getMaxLines())) {
                return 1;
            }
            textBounds.bottom = layout.getHeight();

            int maxWidth = -1;
            // The width is that of the widest line, taken from each line's left edge to its right
            // edge.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                    maxWidth = (int)layout.getLineRight(i) - (int)layout.getLineLeft(i);
                }
            }
            textBounds.right = maxWidth;
        }

        // Places the text bounds at the origin before the containment test against availableArea.
        textBounds.offsetTo(0, 0);
        if (availableArea.contains(textBounds)) {
            return -1;
        } else {
            return 1;
        }
    }
}
