/*
 * Immutable description of one syncable meter model: its names, its id and whether it connects
 * over Bluetooth, all set once in the constructor.
 */
package com.dalverex.h2.model;

import java.io.Serializable;

/**
 * A meter model the app can sync, known by its refer number. Meters sort by display name, the
 * order the model list shows them in.
 */
public class Meter implements Serializable, Comparable<Meter> {
    private final String branchName;
    private final String modelName;
    private final String displayName;
    private final int id;
    private final boolean bluetooth;

    public Meter(String branchName, String modelName, String displayName, int id, boolean bluetooth) {
        this.branchName = branchName;
        this.modelName = modelName;
        this.displayName = displayName;
        this.id = id;
        this.bluetooth = bluetooth;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    /**
     * Compares display names only, with String.compareTo, so the order is case-sensitive, two
     * meters with the same display name sort as equal, and a null display name throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Meter other) {
        return displayName.compareTo(other.displayName);
    }
}
