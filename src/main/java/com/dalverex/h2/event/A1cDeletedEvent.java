package com.dalverex.h2.event;

/**
 * Posted after an A1c record was added, changed or deleted, so the A1c list reloads.
 */
public class A1cDeletedEvent {
}
