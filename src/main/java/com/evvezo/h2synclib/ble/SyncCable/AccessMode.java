/*
 * Lists three access modes, Normal, write and read, for use within this package.
 */
package com.evvezo.h2synclib.ble.SyncCable;

enum AccessMode
{
	Normal,
	write,
	read
}
