/*
 * Static helpers over medicine lists. They keep the items whose status is "active", sort items by
 * descending medicine id with ItemComparator, and report whether any item has a glucose or
 * pressure medicine type.
 */
package com.dalverex.h2.util;

import com.dalverex.h2.revamp.model.Medicine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackerItemUtils {

    public static List<Medicine> getActiveItems(List<Medicine> items) {
        // Returns a new list in input order and leaves the input unchanged; an empty input gives
        // an empty list.
        List<Medicine> activeItems = new ArrayList<Medicine>(items.size() + 1);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getStatus().equals("active")) {
                activeItems.add(items.get(i));
            }
        }
        return activeItems;
    }

    public static void sortItems(List<Medicine> items) {
        // Sorts the given list in place.
        Collections.sort(items, new ItemComparator());
    }

    public static boolean hasGlucoseItem(List<Medicine> items) {
        boolean hasGlucoseItem = false;
        for (int i = 0; i < items.size(); i++) {
            Medicine item = items.get(i);
            // Stops at the first item typed "glucose_oral" or "glucose_injection"; an empty list
            // gives false.
            if (item.getMedicineType()
                    .equals("glucose_oral")
                    || item.getMedicineType().equals(
                    "glucose_injection")) {
                hasGlucoseItem = true;
                break;
            }
        }

        return hasGlucoseItem;
    }

    public static boolean hasPressureItem(List<Medicine> items) {
        boolean hasPressureItem = false;
        for (int i = 0; i < items.size(); i++) {
            Medicine item = items.get(i);
            // Stops at the first item typed "pressure_oral" or "pressure_injection"; an empty list
            // gives false.
            if (item.getMedicineType().equals(
                    "pressure_oral")
                    || item.getMedicineType().equals(
                    "pressure_injection")) {
                hasPressureItem = true;
                break;
            }
        }

        return hasPressureItem;
    }
}
