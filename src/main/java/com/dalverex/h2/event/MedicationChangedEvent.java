/*
 * Carries the doses picked for the entry under edit to subscribers in one bundle: the three lists
 * and the carb value are fixed at construction and only read back through getters.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import java.util.ArrayList;

/**
 * The medication doses of the entry being edited were chosen; a list left unchanged is null.
 */
public class MedicationChangedEvent {
    private ArrayList<InsulinEntry> insulinItems;
    private ArrayList<OralMedicineEntry> oralMedicines;
    private ArrayList<Medicine> customMedicines;
    private Float carb;

    /**
     * The lists are kept as passed, not copied, so later changes the sender makes to them show
     * through to subscribers.
     */
    public MedicationChangedEvent(ArrayList<InsulinEntry> insulinItems, ArrayList<OralMedicineEntry> oralMedicines, ArrayList<Medicine> customMedicines, Float carb) {
        this.insulinItems = insulinItems;
        this.oralMedicines = oralMedicines;
        this.customMedicines = customMedicines;
        this.carb = carb;
    }

    public ArrayList<InsulinEntry> getInsulinItems() {
        return insulinItems;
    }

    public ArrayList<OralMedicineEntry> getOralMedicines() {
        return oralMedicines;
    }

    public ArrayList<Medicine> getCustomMedicines() {
        return customMedicines;
    }

    public Float getCarb() {
        return carb;
    }
}
