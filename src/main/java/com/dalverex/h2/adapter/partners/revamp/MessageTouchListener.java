/*
 * Handles touches on a message's text view. It maps the touch point to a character offset and runs
 * any ClickableSpan there when the finger lifts. With no span there, a finger-up on a clinic
 * partner's form, template or routable raw message posts a ClinicMessageEvent instead, and forms
 * and templates also log an analytics tap. Returning true consumes the touch, which happens only
 * in these finger-up cases; down events and other taps fall through to the movement method and
 * text selection.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.ClinicMessageEvent;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.navigation.router.DestinationRouter;
import de.greenrobot.event.EventBus;

class MessageTouchListener implements View.OnTouchListener {
	final ChatMessageAdapter chatAdapter;
	final ViewGroup parent;
	
	MessageTouchListener(ChatMessageAdapter chatAdapter, ViewGroup parent) {
		this.chatAdapter = chatAdapter;
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View widget, MotionEvent event) {
		boolean result = false;
		TextView textView = (TextView) widget;
		CharSequence text = textView.getText();
		// A Spannable copy allows the spans to be queried even when the view's text is not already
		// spannable.
		Spannable stext = Spannable.Factory.getInstance().newSpannable(text);;
        
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a touch at x 40 with 12 left padding and no scroll becomes x 28
            // in the layout.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            parent.requestChildFocus(chatAdapter.viewHolder.linkTextView, parent);
            ClickableSpan[] link = stext.getSpans(off, off,
                    ClickableSpan.class);

            // Both down and up reach this check, but a span runs only on up, so one tap opens a
            // link once.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                	link[0].onClick(textView);
                	Analytics.logEventLegacy(chatAdapter.context, chatAdapter.conversationId, Analytics.userAction, Analytics.tap, "link", null);
                	result = true;
                }
            } else {
            	Message message = (Message) widget.getTag();
        		if (message != null && !message.isMine() 
        				&& message.isTypeEquals(Partner.Type.Clinic)
        				&& action == MotionEvent.ACTION_UP) {
        			if (Message.Attribute.InteractiveForm == message.getAttribute()
        					|| Message.Attribute.Template == message.getAttribute()) {
        				// The analytics name depends on a substring of the destination. The
        				// /premium/report check must stay before /premium, because /premium also
        				// matches report destinations.
        				if (message.getDestination() != null && message.getDestination().contains("/premium/report")) {
        					Analytics.sendTapEvent(chatAdapter.conversationId, "monthly_report");
        				} else if (message.getDestination() != null && message.getDestination().contains("/premium")) {
        					Analytics.sendTapEvent(chatAdapter.conversationId, "view_analysis_content_details");
        				} else if (message.getDestination() != null && message.getDestination().contains("/collaboration/eye_tracker")) {
        					Analytics.sendTapEvent(chatAdapter.conversationId, "view_progress_update");
        				}
        				EventBus.getDefault().post(new ClinicMessageEvent(message));
        				result = true;
        			} else if (Message.Attribute.RawMessage == message.getAttribute()) {
        				String url = message.getDestination();
        				// A raw message is consumed only if its destination is one the router can
        				// handle; otherwise the touch falls through.
        				if (DestinationRouter.getInstance().isRouterDestination(url)) {
        					EventBus.getDefault().post(new ClinicMessageEvent(message));
            				result = true;
        				}
        			}
        		}
            }
        }

		return result;
	}

}
