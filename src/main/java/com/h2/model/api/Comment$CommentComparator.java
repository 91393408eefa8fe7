package com.h2.model.api;

import java.util.Comparator;

public class Comment$CommentComparator implements Comparator<Comment> {

    /**
     * Nulls sort first, and two nulls are equal. Non-null comments need a createdAt, or getTime
     * throws.
     */
    @Override
    public int compare(Comment lhs, Comment rhs) {
        int result = -1;
        if (lhs == null) {
            if (rhs == null) {
                result = 0;
            }
        } else if (rhs == null) {
            result = 1;
        } else {
            if (lhs.getCreatedAt().getTime() > rhs.getCreatedAt().getTime()) {
                result = 1;
            }
        }
        return result;
    }
}
