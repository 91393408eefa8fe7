/*
 * Sets a mention with reply text, then cuts into its prefix through the Editable and checks that
 * the mention is dropped and the listener is called once.
 */
package com.h2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.H2TestRunner;
import com.h2.model.api.PeerSimpleUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The guest-book reply box: a reply starts with the mentioned peer, and editing into that mention
 * drops it.
 */
@RunWith(H2TestRunner.class)
public class TagEditTextTest {

    @Test
    public void deletingIntoTheMentionDropsItAndTellsTheListener() {
        TagEditText box = new TagEditText(H2Application.getInstance());
        // The array lets the anonymous listener bump a count.
        final int[] changes = {0};
        box.setTextChangeListener(new TagTextChangeListener() {
            @Override
            public void onMentionChanged() {
                changes[0]++;
            }
        });

        box.setMentionUserInfo(new PeerSimpleUserInfo(null, "Alexander", "p1", "male"), false, "hi");
        assertTrue(box.hasMentionUser());
        assertEquals("Ale... ", box.getMentionPrefix());
        assertEquals("hi", box.getTextWithoutMention());
        assertEquals(0, changes[0]);

        // With the text laid out as "Ale... hi", indices 5 and 6 are the last dot and the space,
        // so this cuts the end of the prefix.
        box.getText().delete(5, 7);
        assertFalse(box.hasMentionUser());
        assertEquals(1, changes[0]);
    }
}
