/*
 * The user's medicine preferences, split into oral medicines, insulins and custom medicines, each
 * read from its own JSON key. The class only holds these lists and renders them as one log line.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;

public class MedicinePreference {

    @Expose
    @SerializedName("oral_medicines")
    private ArrayList<Medicine> oralMedicineList;

    @Expose
    @SerializedName("insulins")
    private ArrayList<Medicine> insulinList;

    /**
     * CustomMedicine is a separate type from Medicine, with its own logString used below.
     */
    @Expose
    @SerializedName("custom_medicines")
    private ArrayList<CustomMedicine> customMedicineList;

    /**
     * Each list is joined the same way, every item's logString followed by a comma; a null or
     * empty list leaves its string null, so it prints "null" instead of an empty join. One insulin
     * and no oral medicines gives "oralMedicineList=null, insulinList=Medicine{...},".
     */
    public String logString() {
        StringBuilder oralMedicineListSB = new StringBuilder();
        String oralMedicineListString = null;
        if (CollectionUtils.isNotEmpty(oralMedicineList)) {
            for (Medicine medicine : oralMedicineList) {
                oralMedicineListSB.append(medicine.logString()).append(",");
            }
            oralMedicineListString = oralMedicineListSB.toString();
        }

        StringBuilder insulinSB = new StringBuilder();
        String insulinString = null;
        if (CollectionUtils.isNotEmpty(insulinList)) {
            for (Medicine medicine : insulinList) {
                insulinSB.append(medicine.logString()).append(",");
            }
            insulinString = insulinSB.toString();
        }

        StringBuilder customMedicineListSB = new StringBuilder();
        String customMedicineListString = null;
        if (CollectionUtils.isNotEmpty(customMedicineList)) {
            for (CustomMedicine customMedicine : customMedicineList) {
                customMedicineListSB.append(customMedicine.logString()).append(",");
            }
            customMedicineListString = customMedicineListSB.toString();
        }

        return "MedicinePreference{" +
                "oralMedicineList=" + oralMedicineListString +
                ", insulinList=" + insulinString +
                ", customMedicineList=" + customMedicineListString +
                '}';
    }
}
