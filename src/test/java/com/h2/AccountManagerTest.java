/*
 * Checks that AccountManager persists the signed-in user to preferences, and that clearAllUserData
 * wipes that user and the diary, message and partner caches. Every test works on the same
 * singleton, so reset is used to drop the in-memory user and make getCurrentUser read what was
 * stored.
 */
package com.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.model.User;
import com.h2.data.cache.DiaryRepository;
import com.h2.data.cache.MessageCache;
import com.h2.data.cache.PartnerCache;
import com.h2.model.db.Diary;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in user: kept in the preferences until another user's login clears all user data.
 */
@RunWith(H2TestRunner.class)
public class AccountManagerTest {
    private final AccountManager accounts = AccountManager.getInstance();

    @Before
    public void setUp() {
        // The result is unused; the call only ensures the application exists before the singletons
        // are used.
        RuntimeEnvironment.getApplication();
    }

    private User signIn() {
        User user = new User();
        user.setId(7);
        user.setPhoneNumber("13800000701");
        accounts.setCurrentUser(user);
        return user;
    }

    @Test
    public void theUserAndItsChangesAreReadBackFromThePreferencesAfterAReset() {
        User user = signIn();
        user.setNickname("Mei");
        accounts.saveCurrentUser();

        // reset discards the cached user, so getCurrentUser must rebuild it from what
        // saveCurrentUser wrote. assertNotSame shows that it is a new object.
        accounts.reset();
        User saved = accounts.getCurrentUser();
        assertNotSame(user, saved);
        assertEquals(7, saved.getId());
        assertEquals("Mei", saved.getNickname());
    }

    @Test
    public void clearingAllUserDataRemovesTheUserAndEveryLocalRecord() {
        signIn();
        DiaryRepository.getInstance().insert(new Diary());
        MessageCache.getInstance().insert(new Message());
        PartnerCache.getInstance().insert(new Partner());

        accounts.clearAllUserData();
        // Resetting after the clear makes the null check go through the preferences, not just an
        // in-memory field.
        accounts.reset();
        assertNull(accounts.getCurrentUser());
        assertEquals(0, DiaryRepository.getInstance().loadAll().size());
        assertEquals(0, MessageCache.getInstance().loadAll().size());
        assertEquals(0, PartnerCache.getInstance().loadAll().size());
    }
}
