/*
 * Serializable holder for a diet analysis: its dated photo attachments, a text, and a boolean that
 * the save callback flips after each successful save.
 */
package com.h2.activity;

import com.h2.model.api.DietAttachment;

import java.io.Serializable;
import java.util.List;

public class DietAnalysisData implements Serializable {

    private List<DietAttachment> attachments;
    private String text;
    /**
     * Unlike the other fields this one is mutable; DietSaveCallback inverts it on success before
     * the views are rebound.
     */
    private boolean flag;

    public DietAnalysisData(List<DietAttachment> attachments, String text, boolean flag) {
        this.attachments = attachments;
        this.text = text;
        this.flag = flag;
    }

    public List<DietAttachment> getAttachments() {
        return attachments;
    }

    public String getText() {
        return text;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
