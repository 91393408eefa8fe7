/*
 * Callback the question dialog runs after its feedback post returns status 0.
 */
package com.dalverex.h2.revamp.fragment.coaching;

public interface FeedbackSubmitListener {
    void onFeedbackSubmitted();
}
