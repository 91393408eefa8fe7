/*
 * Immutable row value for the coaching material list: four final fields set once by the
 * constructor and read back by getters.
 */
package com.dalverex.h2.revamp.adapter.coaching;

/**
 * One material row of the earlier courses' list: the course it belongs to (its id groups the rows
 * under the course's name) and the material, whose id is the interactive form it opens.
 */
public class CourseMaterialAdapterItem {
    private final int id;
    private final String courseName;
    private final int content;
    private final String materialName;

    /**
     * The ints and strings alternate, so swapping id with content, or the two names, still
     * compiles; keep the order id, courseName, content, materialName.
     */
    public CourseMaterialAdapterItem(int id, String courseName, int content, String materialName) {
        this.id = id;
        this.courseName = courseName;
        this.content = content;
        this.materialName = materialName;
    }

    public int getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getContent() {
        return content;
    }

    public String getMaterialName() {
        return materialName;
    }
}
