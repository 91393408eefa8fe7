/*
 * Tells sendCommandAndRead which acknowledgement byte and poll delay to use.
 */
package com.evvezo.h2synclib.meter;

enum CommandType
{
    GetSerialNumberDateTime,
    GetRecord
}
