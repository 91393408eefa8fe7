package com.dalverex.h2.event;

/**
 * The sign-up SMS code was verified, so the account can be created.
 */
public class RegisterEvent {
}
