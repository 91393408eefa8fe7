/*
 * Orders diet attachments for PeerAboutMeFragment by their yyyy/MM/dd date string, newest first.
 */
package com.h2.fragment;

import com.h2.model.api.DietAttachment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

class DietAttachmentDateComparator implements Comparator<DietAttachment> {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    final PeerAboutMeFragment fragment;

    DietAttachmentDateComparator(PeerAboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(DietAttachment lhs, DietAttachment rhs) {
        int result = 0;
        try {
            // Comparing rhs to lhs reverses the natural order, so a later date sorts ahead; an
            // unparsable date makes the pair compare as equal (0).
            return this.dateFormat.parse(rhs.getDate()).compareTo(this.dateFormat.parse(lhs.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }
}
