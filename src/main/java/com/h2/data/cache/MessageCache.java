/*
 * Reads and deletes Message rows through the session's message DAO, shared as one instance via
 * MessageCacheHolder. Several queries choose between two shapes by partner type. A friend
 * conversation matches rows sent in either direction between the user and the partner with the
 * same Type. A clinic or coach conversation matches on ClinicId alone. The paging queries return
 * at most 30 rows, newest first, and the single-row lookups return null when nothing matches.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.Message;
import com.h2.model.db.MessageDao;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public class MessageCache extends BaseRepository<Message, Long> {
    private static String TAG = MessageCache.class.getSimpleName();

    MessageCache() {
        super(DatabaseManager.getDaoSession().getMessageDao());
    }

    public static MessageCache getInstance() {
        return MessageCacheHolder.instance;
    }

    /**
     * Deletes every stored message of the conversation with this partner: both directions for a
     * friend, and all rows carrying the partner's id as ClinicId for a clinic or coach.
     */
    public void loadByPartner(long userId, Partner partner) {
        QueryBuilder queryBuilder = queryBuilder();
        List<Message> messageList = new ArrayList<>();
        // Friend rows must also carry the partner's type, so a message with the same sender and
        // receiver under another Type is kept.
        if (partner.isTypeEquals(Partner.Type.Friend)) {
            messageList = queryBuilder.where(
                    queryBuilder.and(queryBuilder.or(
                                    queryBuilder.and(
                                            MessageDao.Properties.SenderId.eq(
                                                    partner.getPartnerId()),
                                            MessageDao.Properties.ReceiverId.eq(userId)),
                                    queryBuilder.and(
                                            MessageDao.Properties.SenderId.eq(userId),
                                            MessageDao.Properties.ReceiverId.eq(
                                                    partner.getPartnerId()))),
                            MessageDao.Properties.Type.eq(partner.getType()))
            ).list();
        } else if (partner.isTypeEquals(Partner.Type.Clinic) ||
                partner.isTypeEquals(Partner.Type.Coach)) {
            // ClinicId alone decides here; sender, receiver and Type are not checked.
            messageList = queryBuilder.where(
                    MessageDao.Properties.ClinicId.eq(partner.getPartnerId())
            ).list();
        }

        // For any other partner type, messageList stays the empty ArrayList created above, and
        // that empty list is what deleteList receives.
        deleteList(messageList);
    }

    /**
     * Matches the MessageId column; a null id is logged as an exception and returns null without
     * querying.
     */
    public Message getMessageById(Long id) {

        Message message = null;
        LogUtils.logVerbose(TAG, "getMessageById: " + id);
        if (null == id) {
            LogUtils.logException(new Exception("getMessageById) messageId should NOT be null."));
        } else {
            List<Message> list = queryBuilder()
                    .where(MessageDao.Properties.MessageId.eq(id))
                    .list();

            if (!CollectionUtils.isEmpty(list)) {
                // Duplicate MessageId rows are each logged, but the first row of the list is still
                // returned, so the caller gets at most one message.
                if (CollectionUtils.size(list) > 1) {
                    for (Message msg : list) {
                        LogUtils.logException(new Exception("getMessageById should be unique:Message(" + msg.logString() + ")"));
                    }
                }
                message = list.get(0);
            }

        }

        return message;

    }

    public String getQuestionnaireById(Long id) {
        String questionnaire = null;
        // A missing message gives null; otherwise the message is fetched again and its
        // questionnaire text is returned.
        Message msg = getMessageById(id);
        if (null != msg) {
            questionnaire = getMessageById(id).getQuestionnarie();
        }
        return questionnaire;
    }

    /**
     * Returns the newest message of one conversation by MessageId, or null when none exists. The
     * friend type filters on both directions and the Type, and every other type, not only clinic,
     * falls to the ClinicId branch.
     */
    public Message getLatestMessage(Long userId, String partnerType, Long partnerId) {
        // get latest message with friend
        QueryBuilder queryBuilder = queryBuilder();

        Message result = null;
        if (Partner.isTypeEquals(partnerType, Partner.Type.Friend)) {

            // Rows whose MessageId is Long.MAX_VALUE are left out of both branches; limit(1) keeps
            // unique() to at most one row, so duplicates cannot make it throw.
            result = (Message) queryBuilder
                    .where(queryBuilder
                                    .and(queryBuilder.or(
                                                    queryBuilder.and(MessageDao.Properties.SenderId.eq(partnerId),
                                                            MessageDao.Properties.ReceiverId.eq(userId)),
                                                    queryBuilder.and(MessageDao.Properties.SenderId.eq(userId),
                                                            MessageDao.Properties.ReceiverId.eq(partnerId))
                                            ),
                                            MessageDao.Properties.Type.eq(partnerType),
                                            MessageDao.Properties.MessageId.notEq(Long.MAX_VALUE)
                                    )
                    )
                    .orderDesc(MessageDao.Properties.MessageId)
                    .limit(1)
                    .unique();
        } else {  // get latest message with clinic

            // There is no Type condition here, so any message with this ClinicId counts, whatever
            // its type.
            result = (Message) queryBuilder.
                    where(MessageDao.Properties.ClinicId.eq(partnerId),
                            MessageDao.Properties.MessageId.notEq(Long.MAX_VALUE)
                    )
                    .orderDesc(MessageDao.Properties.MessageId)
                    .limit(1)
                    .unique();

        }

        return result;
    }


    /**
     * Pages backwards through a conversation: up to 30 messages created strictly before createAt,
     * newest first. Passing the oldest CreatedAt of the last page fetches the next older page, and
     * other messages with exactly that timestamp are skipped because lt excludes it.
     */
    public List<Message> getMessagesBefore(Long userId, String partnerType, int partnerId, Date createAt) {
        QueryBuilder queryBuilder = queryBuilder();

        List<Message> messageList = null;
        if (Partner.isTypeEquals(partnerType, Partner.Type.Friend)) {
            messageList = queryBuilder
                    .where(queryBuilder
                                    .or(queryBuilder.and(MessageDao.Properties.SenderId.eq(partnerId),
                                                    MessageDao.Properties.ReceiverId.eq(userId)),
                                            queryBuilder.and(MessageDao.Properties.SenderId.eq(userId),
                                                    MessageDao.Properties.ReceiverId.eq(partnerId))
                                    ),
                            MessageDao.Properties.Type.eq(partnerType),
                            MessageDao.Properties.CreatedAt.lt(createAt))
                    .orderDesc(MessageDao.Properties.CreatedAt)
                    .limit(30)
                    .list();
        } else if (Partner.isTypeEquals(partnerType, Partner.Type.Clinic)
                || Partner.isTypeEquals(partnerType, Partner.Type.Coach)) {
            messageList = queryBuilder
                    .where(MessageDao.Properties.ClinicId.eq(partnerId),
                            MessageDao.Properties.CreatedAt.lt(createAt))
                    .orderDesc(MessageDao.Properties.CreatedAt)
                    .limit(30)
                    .list();
        } else {
            // An unknown type only logs a warning, leaving the result null rather than an empty
            // list.
            LogUtils.logWarning(TAG, "getMessageListLtCreateAt) unknown partner type: " + partnerType);
        }

        return messageList;
    }

    /**
     * Returns the newest 30 messages with a partner, or null with a logged exception when partner
     * is null.
     */
    public List<Message> getMessagesByPartner(Long userId, Partner partner) {
        List<Message> messageList = null;
        QueryBuilder messageDao = queryBuilder();
        if (null == partner) {
            LogUtils.logException(new Exception("getMessageListByPartner) partner should not be null !"));
        } else {
            // found message list of friend
            int partnerId = partner.getPartnerId();
            String partnerType = partner.getType();
            // Unlike loadByPartner, this branch turns on isClinic rather than the type strings, so
            // every partner for which isClinic is false uses the two-way conversation filter.
            if (!partner.isClinic()) {
                messageList = messageDao
                        .where(messageDao
                                .and(messageDao.or(
                                        messageDao
                                                .and(MessageDao.Properties.SenderId.eq(partnerId),
                                                        MessageDao.Properties.ReceiverId.eq(userId)),
                                        messageDao
                                                .and(MessageDao.Properties.SenderId.eq(userId),
                                                        MessageDao.Properties.ReceiverId.eq(partnerId)))
                                        ,
                                        MessageDao.Properties.Type.eq(partnerType)
                                ))
                        .orderDesc(MessageDao.Properties.CreatedAt, MessageDao.Properties.Id)
                        .limit(30)
                        .list();
            }
            // found message list of(clinic or coach)
            else {
                // In both branches, sorting by CreatedAt and then Id gives a fixed order for
                // messages created at the same instant.
                messageList = messageDao
                        .where(MessageDao.Properties.ClinicId.eq(partnerId))
                        .orderDesc(MessageDao.Properties.CreatedAt, MessageDao.Properties.Id)
                        .limit(30)
                        .list();
            }
        }

        return messageList;
    }

    /**
     * Returns interactive-form messages whose IsValid flag is false, across all partners.
     */
    public List<Message> getUnvalidatedInteractiveForms() {
        QueryBuilder queryBuilder = queryBuilder();
        return queryBuilder.where(MessageDao.Properties.Attribute.eq(Message.Attribute.InteractiveForm),
                MessageDao.Properties.IsValid.eq(false))
                .list();
    }

    /**
     * Returns unread messages addressed to the user from one partner with a MessageId at most
     * largestMessageId; a bound of 120 includes 120 and every lower id. A friend partner matches
     * on SenderId and any other type on ClinicId, and in both cases Type must equal partnerType.
     */
    public List<Message> getUnreadMessagesUpTo(Long userId, String partnerType, int partnerId, Long largestMessageId) {
        QueryBuilder queryBuilder = queryBuilder();
        return queryBuilder.where(Partner.isTypeEquals(partnerType, Partner.Type.Friend) ?
                        MessageDao.Properties.SenderId.eq(partnerId)
                        : MessageDao.Properties.ClinicId.eq(partnerId),
                MessageDao.Properties.ReceiverId.eq(userId),
                MessageDao.Properties.Status.eq(Message.Status.Unread),
                MessageDao.Properties.MessageId.le(largestMessageId),
                MessageDao.Properties.Type.eq(partnerType))
                .list();
    }

    /**
     * Uses the same filter as getUnreadMessagesUpTo without the MessageId bound, so it returns
     * every unread message from the partner.
     */
    public List<Message> getUnreadMessages(Long userId, String partnerType, int partnerId) {
        QueryBuilder queryBuilder = queryBuilder();
        return queryBuilder.where(Partner.isTypeEquals(partnerType, Partner.Type.Friend) ?
                        MessageDao.Properties.SenderId.eq(partnerId)
                        : MessageDao.Properties.ClinicId.eq(partnerId),
                MessageDao.Properties.ReceiverId.eq(userId),
                MessageDao.Properties.Status.eq(Message.Status.Unread),
                MessageDao.Properties.Type.eq(partnerType))
                .list();
    }

    /**
     * Finds a message by exact content and attribute that was created within the same whole second
     * as date, returning the first match or null.
     */
    public Message getMessageByContentAt(String content, Date date, Message.Attribute attribute) {
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        // Setting the milliseconds to 0 here and to 999 below widens date to its whole second: a
        // time ending in 05.432 gives a window from 05.000 to 05.999, with both ends included by
        // between.
        start.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        end.setTime(date);
        end.set(Calendar.MILLISECOND, 999);

        LogUtils.logVerbose(TAG, "getMessage: " + start.getTimeInMillis() + end.getTimeInMillis());
        QueryBuilder queryBuilder = queryBuilder();
        List<Message> messages = queryBuilder.where(
                MessageDao.Properties.Attribute.eq(attribute),
                MessageDao.Properties.CreatedAt.between(start.getTimeInMillis(), end.getTimeInMillis()),
                MessageDao.Properties.Content.eq(content)).list();
        return CollectionUtils.isNotEmpty(messages) ? messages.get(0) : null;
    }

    public List<Message> getMessagesByIds(Set<Long> messageIds) {
        // An empty set returns null rather than an empty list and skips the IN query.
        if (CollectionUtils.isEmpty(messageIds)) {
            return null;
        }
        QueryBuilder queryBuilder = queryBuilder();
        return queryBuilder.where(MessageDao.Properties.MessageId.in(messageIds)).list();
    }
}
