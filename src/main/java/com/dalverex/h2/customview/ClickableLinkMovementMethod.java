/*
 * Routes touches on a text view to clickable spans. A down or up event over a span highlights that
 * span or fires its click. Any other touch falls back to plain Touch handling for scrolling. When
 * the widget is a LinkTextView, its linkEnabled flag records whether the last down or up event
 * landed on a span.
 */
package com.dalverex.h2.customview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
	 private static ClickableLinkMovementMethod _instance;

     public ClickableLinkMovementMethod() {
     }

     /**
      * Creates the shared instance on the first call and returns that same object on every later
      * call.
      */
     public static ClickableLinkMovementMethod sharedInstance() {
             if (_instance == null) {
                     _instance = new ClickableLinkMovementMethod();
             }
             return _instance;
     }

     @Override
     public boolean onTouchEvent(TextView widget, Spannable buffer,  MotionEvent event) {
             int action = event.getAction();
             boolean b = false;
             
             System.out.println("action... " + action);
             
             if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                     int x = (int) event.getX();
                     int y = (int) event.getY();

                     // Converts the touch point from view coordinates to layout coordinates by
                     // removing padding and adding scroll. For example, x 50 with 10 px of left
                     // padding and scrollX 0 gives 40.
                     x -= widget.getTotalPaddingLeft();
                     y -= widget.getTotalPaddingTop();

                     x += widget.getScrollX();
                     y += widget.getScrollY();

                     Layout layout = widget.getLayout();
                     int line = layout.getLineForVertical(y);
                     int off = layout.getOffsetForHorizontal(line, x);
                     // A zero-length range returns the spans that cover the touched character
                     // offset.
                     ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                     if (link.length != 0) {
                    	 if (widget instanceof LinkTextView) {
                    		 ((LinkTextView)widget).linkEnabled = true;
                    	 }
                    	 // On up, the first span's click fires; on down, the span's range only
                    	 // becomes the selection.
                    	 if (action == MotionEvent.ACTION_UP) {
                             link[0].onClick(widget);
                     } else if (action == MotionEvent.ACTION_DOWN) {
                             Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                     }
                     // The event is consumed whenever a span was hit.
                     b = true;
             } else {
            	 	if (widget instanceof LinkTextView) {
           		 		((LinkTextView)widget).linkEnabled = false;
           		 }
                     Selection.removeSelection(buffer);
                     // Without a span the event still reaches Touch for scrolling, but false is
                     // returned whatever Touch reports.
                     Touch.onTouchEvent(widget, buffer, event);
                     b = false;
             }
     } else {
             // Move and cancel events go only to Touch, and its result is returned.
             b = Touch.onTouchEvent(widget, buffer, event);
     }
     return b;
     }
}
