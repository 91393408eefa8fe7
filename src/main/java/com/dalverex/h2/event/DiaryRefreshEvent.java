package com.dalverex.h2.event;

/**
 * Asks the diary lists to refresh.
 */
public class DiaryRefreshEvent {
}
