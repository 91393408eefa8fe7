package com.dalverex.h2.event;

/**
 * The period filter of a partner's diaries changed.
 */
public class PartnerDiaryUpdatedEvent {
}
