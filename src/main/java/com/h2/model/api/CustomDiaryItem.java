package com.h2.model.api;

/**
 * A custom food or exercise tag of the launch data. The launch parser reads the tags itself, so
 * this type only names the list's elements.
 */
public class CustomDiaryItem {
}
