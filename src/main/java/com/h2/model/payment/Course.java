/*
 * Holds one coaching course read from server JSON. Gson fills the name and the material list
 * through the exposed fields. Each nested Material gives one form's id and title. The course id is
 * outside that mapping, so the code building the course list must call setId after parsing.
 */
package com.h2.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A course of a coaching plan, with the materials (forms) it hands out. The server keys courses
 * by id, so the id is set after parsing.
 */
public class Course implements Serializable {

    /** One piece of course material, opened as an interactive form. */
    public static class Material implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("title")
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * This stays null when the JSON has no "materials" key, so callers must not assume a list.
     */
    @Expose
    @SerializedName("materials")
    private List<Material> materialList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<Material> getMaterialList() {
        return materialList;
    }
}
