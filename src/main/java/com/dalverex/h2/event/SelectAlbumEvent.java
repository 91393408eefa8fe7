package com.dalverex.h2.event;

/**
 * Asks the QR code screen to pick a photo from the album.
 */
public class SelectAlbumEvent {
}
