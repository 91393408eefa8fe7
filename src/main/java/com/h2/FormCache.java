/*
 * One eager singleton holds parsed forms in a map guarded by its own lock. On a miss, getForm
 * fills the map from MessageCache, and entries stay until removeCachedForm.
 */
package com.h2;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.util.InteractiveFormManager;
import com.h2.data.cache.MessageCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Interactive forms being answered, kept in memory by form or message id until they are sent.
 */
public class FormCache {
    private static final FormCache instance = new FormCache();

    /**
     * Form ids and message ids share one key space, so equal numbers replace each other.
     */
    private final Map<Long, FormObj> forms = new HashMap<Long, FormObj>();

    public static FormCache getInstance() {
        return instance;
    }

    /** Parses and keeps a form; null, and nothing kept, when it holds no questions. */
    public synchronized FormObj loadForm(long id, String json) {
        FormObj form = InteractiveFormManager.getInstance(H2Application.getInstance()).parseForm(json);
        // A form without questions is neither cached nor returned, so getForm parses it again on
        // every later call.
        if (form.getQuestions() == null || form.getQuestions().isEmpty()) {
            return null;
        }
        forms.put(id, form);
        return form;
    }

    public synchronized void putForm(long id, FormObj form) {
        forms.put(id, form);
    }

    public synchronized FormObj getCachedForm(long id) {
        return forms.get(id);
    }

    /** The form a chat message carries, read from the stored message the first time. */
    public synchronized FormObj getForm(long messageId) {
        FormObj form = forms.get(messageId);
        if (form == null) {
            String questionnaire = MessageCache.getInstance().getQuestionnaireById(messageId);
            if (questionnaire != null) {
                // loadForm takes the same monitor again, which Java allows because the lock is
                // reentrant.
                form = loadForm(messageId, questionnaire);
            }
        }
        // Null when the message has no questionnaire or its form has no questions.
        return form;
    }

    public synchronized void removeCachedForm(long id) {
        forms.remove(id);
    }
}
