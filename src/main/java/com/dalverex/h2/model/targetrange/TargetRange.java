/*
 * Base type for the glucose, pressure and weight target ranges. It requires each subclass to
 * restore its own values and to report whether all its bounds are zero. It also publishes one
 * shared table of allowed minimum and maximum input values keyed by RangeType. The table is built
 * once, in a static initializer when the class loads, and is read through getRangeValueMap.
 */
package com.dalverex.h2.model.targetrange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class TargetRange implements Serializable {

    /**
     * Unit and measure kinds that key the min/max table. getTitle returns a display label that can
     * differ from the constant name, for example "MG/DL" for MGDL.
     */
    public enum RangeType {
        MGDL("MG/DL"),
        MMOL("MMOL"), SYSTOLIC("Systolic"), DIASTOLIC("Diastolic"), PULSE("Pulse"), LB("LB"), KG("KG"), BODY_FAT("Body Fat");

        private String title;

        RangeType(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }
    }

    private double maxValue = -1;
    private double minValue = -1;
    /**
     * Static and shared by all instances. getRangeValueMap hands out this mutable HashMap itself,
     * so a change made by one caller is seen by every other caller.
     */
    private static Map<RangeType, Map<String, Object>> rangeValueMap = null;

    static {
        rangeValueMap = new HashMap<RangeType, Map<String, Object>>();
        for (RangeType type : RangeType.values()) {
            switch (type) {
                case MGDL:
                    Map<String, Object> mapMGDL = new HashMap<String, Object>();
                    mapMGDL.put("max", 900);
                    mapMGDL.put("min", 1);
                    rangeValueMap.put(type, mapMGDL);
                    break;
                case MMOL:
                    Map<String, Object> mapMMOL = new HashMap<String, Object>();
                    mapMMOL.put("max", 50.0f);
                    mapMMOL.put("min", 0.1f);
                    rangeValueMap.put(type, mapMMOL);
                    break;
                case SYSTOLIC:
                    Map<String, Object> mapSYSTOLIC = new HashMap<String, Object>();
                    mapSYSTOLIC.put("max", 500);
                    mapSYSTOLIC.put("min", 1);
                    rangeValueMap.put(type, mapSYSTOLIC);
                    break;
                case DIASTOLIC:
                    Map<String, Object> mapDIASTOLIC = new HashMap<String, Object>();
                    mapDIASTOLIC.put("max", 500);
                    mapDIASTOLIC.put("min", 1);
                    rangeValueMap.put(type, mapDIASTOLIC);
                    break;
                case PULSE:
                    Map<String, Object> mapPULSE = new HashMap<String, Object>();
                    mapPULSE.put("max", 500);
                    mapPULSE.put("min", 1);
                    rangeValueMap.put(type, mapPULSE);
                    break;
                case KG:
                    Map<String, Object> mapKG = new HashMap<String, Object>();
                    mapKG.put("max", 500f);
                    mapKG.put("min", 1f);
                    rangeValueMap.put(type, mapKG);
                    break;
                case LB:
                    Map<String, Object> mapLB = new HashMap<String, Object>();
                    mapLB.put("max", 999.0f);
                    mapLB.put("min", 1.0f);
                    rangeValueMap.put(type, mapLB);
                    break;
                case BODY_FAT:
                    Map<String, Object> mapBODY_FAT = new HashMap<String, Object>();
                    mapBODY_FAT.put("max", 99.0f);
                    mapBODY_FAT.put("min", 0.0f);
                    rangeValueMap.put(type, mapBODY_FAT);
                    break;
            }
        }
    }

    public static Map<RangeType, Map<String, Object>> getRangeValueMap() {
        return rangeValueMap;
    }

    /**
     * Each subclass decides what the type string means; the pressure subclass ignores it.
     */
    public abstract void resetTargetRange(String type);

    public abstract boolean isEmptyTargetRanges();

}
