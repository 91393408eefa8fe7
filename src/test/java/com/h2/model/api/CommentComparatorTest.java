/*
 * Plain JUnit without Robolectric: Comment.CommentComparator orders comments by creation time
 * alone.
 */
package com.h2.model.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Guest-book comments are shown oldest first; comments posted at the same moment compare equal.
 */
public class CommentComparatorTest {

    private static Comment at(long time, String content) {
        Comment comment = Comment.newBuilder().withContent(content).build();
        comment.setCreatedAt(new Date(time));
        return comment;
    }

    @Test
    public void commentsSortOldestFirstAndSameTimeCommentsAreEqual() {
        Comment.CommentComparator comparator = new Comment.CommentComparator();
        Comment first = at(1000, "a");
        Comment same = at(1000, "b");
        // Both directions give 0 for equal times, so the content plays no part in the order.
        assertEquals(0, comparator.compare(first, same));
        assertEquals(0, comparator.compare(same, first));

        List<Comment> comments = Arrays.asList(at(3000, "c"), first, at(2000, "d"));
        // Collections.sort is stable, so equal comments keep their relative order. Here the times
        // 3000, 1000, 2000 sort to 1000, 2000, 3000.
        Collections.sort(comments, comparator);
        assertEquals("a", comments.get(0).getContent());
        assertEquals("c", comments.get(2).getContent());
    }
}
