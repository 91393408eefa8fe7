/*
 * Holds one A1c reading as kept locally and mapped to a table by A1cDao. It stores the local row
 * id, the server id, value, unit, status text, time, notes and a dirty flag. The status field is a
 * String, so the enum's getText value is what gets stored, not the constant name. Equality
 * compares every field, and clone gives a shallow copy that can later be compared back against the
 * loaded original.
 */
package com.h2.model.db;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * An A1c record. a1cId is the server's id; isDirty marks a change not yet sent. A deleted record
 * stays with status "inactive" until the server has it.
 */
public class A1c implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public enum Status {
        ACTIVE("active"),
        INACTIVE("inactive");

        private final String text;

        Status(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Local primary key; null until A1cDao inserts the row and writes the new row id back through
     * updateKeyAfterInsert.
     */
    private Long id;
    private Long a1cId;
    private Double a1cValue;
    private String unit;
    private String status;
    private Date recordedAt;
    private String notes;
    /**
     * Boxed, so a row can hold null here as well as true or false.
     */
    private Boolean isDirty;

    public A1c() {
    }

    public A1c(Long id) {
        this.id = id;
    }

    public A1c(Long id, Long a1cId, Double a1cValue, String unit, String status, Date recordedAt, String notes,
               Boolean isDirty) {
        this.id = id;
        this.a1cId = a1cId;
        this.a1cValue = a1cValue;
        this.unit = unit;
        this.status = status;
        this.recordedAt = recordedAt;
        this.notes = notes;
        this.isDirty = isDirty;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getA1cId() {
        return a1cId;
    }

    public void setA1cId(Long a1cId) {
        this.a1cId = a1cId;
    }

    public Double getA1cValue() {
        return a1cValue;
    }

    public void setA1cValue(Double a1cValue) {
        this.a1cValue = a1cValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(Date recordedAt) {
        this.recordedAt = recordedAt;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    /** Equal when every stored value is the same, so an unchanged edit can be told apart. */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so a null argument returns false without a separate check;
        // an instance of a subclass with the same values also compares equal.
        if (!(o instanceof A1c)) {
            return false;
        }
        A1c other = (A1c) o;
        return Objects.equals(id, other.id) && Objects.equals(a1cId, other.a1cId)
                && Objects.equals(a1cValue, other.a1cValue) && Objects.equals(unit, other.unit)
                && Objects.equals(status, other.status) && Objects.equals(recordedAt, other.recordedAt)
                && Objects.equals(notes, other.notes) && Objects.equals(isDirty, other.isDirty);
    }

    @Override
    public int hashCode() {
        // Hashes only three of the eight fields compared in equals. Equal objects still get equal
        // hashes, but two readings that differ only in value or notes share a hash.
        return Objects.hash(id, a1cId, recordedAt);
    }

    /** A shallow copy, edited on screen while the original stays as loaded. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same Date object as the original. Mutating it in place through
        // getRecordedAt changes both copies, while replacing it through setRecordedAt changes only
        // one.
        return super.clone();
    }
}
