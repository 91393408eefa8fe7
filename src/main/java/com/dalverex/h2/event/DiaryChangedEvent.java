/*
 * Carries up to three medication lists, for insulin, oral and custom medicines, all set once at
 * construction.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import java.util.ArrayList;

/**
 * The preferred medication lists changed; a list that did not change is null.
 */
public class DiaryChangedEvent {
    private ArrayList<InsulinEntry> insulinList;
    private ArrayList<OralMedicineEntry> oralList;
    private ArrayList<Medicine> customList;

    /**
     * Stores the lists themselves, not copies, so receivers see any later change the sender makes.
     * Receivers should skip a null list, since null means that list did not change.
     */
    public DiaryChangedEvent(ArrayList<InsulinEntry> insulinList, ArrayList<OralMedicineEntry> oralList, ArrayList<Medicine> customList) {
        this.insulinList = insulinList;
        this.oralList = oralList;
        this.customList = customList;
    }

    public ArrayList<InsulinEntry> getInsulinList() {
        return insulinList;
    }

    public ArrayList<OralMedicineEntry> getOralList() {
        return oralList;
    }

    public ArrayList<Medicine> getCustomList() {
        return customList;
    }
}
