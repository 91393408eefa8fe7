package com.dalverex.h2.event;

/**
 * Diaries or the settings behind their charts changed, so dashboards reload.
 */
public class DiaryChangedEvent2 {
}
