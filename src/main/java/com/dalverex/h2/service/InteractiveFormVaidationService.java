/*
 * Validates the schema of each unvalidated interactive form message held in MessageCache and
 * stores the result in that message's valid flag. The whole list is then written back in one
 * update. Finally it records in AppPreferences that the check has run for the current app version
 * code.
 */
package com.dalverex.h2.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.InteractiveFormManager;
import com.h2.data.cache.MessageCache;
import com.h2.model.db.Message;
import com.h2.util.CollectionUtils;

import java.util.List;

public class InteractiveFormVaidationService extends IntentService {

    public InteractiveFormVaidationService() {
        super("InteractiveFormVaidationService");
    }

    public InteractiveFormVaidationService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An exception anywhere skips both the list update and the version flag, so the flag for
        // this version stays unset.
        try {
            List<Message> messageList = MessageCache.getInstance().getUnvalidatedInteractiveForms();
            if (!CollectionUtils.isEmpty(messageList)) {
                for (Message message : messageList) {
                    // Messages without a questionnaire keep their current valid flag but are still
                    // written back with the rest.
                    if (message.getQuestionnarie() != null) {
                        message.setIsValid(InteractiveFormManager.getInstance(H2Application.getInstance().getApplicationContext()).
                                validateSchema(message.getQuestionnarie()));
                    }
                }

                MessageCache.getInstance().updateList(messageList);
            }

            // save application code as a setting
            AppPreferences.setHaCheckInteractiveForm(H2Utils.getVersionCode(this), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
