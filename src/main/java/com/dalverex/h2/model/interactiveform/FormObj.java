/*
 * Serializable holder for one interactive form, with questions and articles keyed by integer, two
 * linked form ids and a title. Beyond its accessors and a log string it has no logic, and the
 * getters hand out the maps themselves, so callers share and can change them.
 */
package com.dalverex.h2.model.interactiveform;

import java.io.Serializable;
import java.util.HashMap;

public class FormObj implements Serializable {

    /**
     * Both maps stay null until a setter assigns them; the getters return whatever is stored,
     * including null.
     */
    private HashMap<Integer, Question> questions;
    private HashMap<Integer, Article> articles;
    /**
     * Both ids start at -1 until a setter assigns a value.
     */
    private int formConnectId = -1;
    private int followUpFormId = -1;
    private String title = "";

    public HashMap<Integer, Question> getQuestions() {
        return questions;
    }

    public void setQuestions(HashMap<Integer, Question> questions) {
        this.questions = questions;
    }

    public HashMap<Integer, Article> getArticles() {
        return articles;
    }

    public void setArticles(HashMap<Integer, Article> articles) {
        this.articles = articles;
    }

    public int getFormConnectId() {
        return formConnectId;
    }

    public void setFormConnectId(int formConnectId) {
        this.formConnectId = formConnectId;
    }

    public int getFollowUpFormId() {
        return followUpFormId;
    }

    public void setFollowUpFormId(int followUpFormId) {
        this.followUpFormId = followUpFormId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unset maps print as null; set maps print their entries in the map's own iteration order,
     * which need not follow the keys.
     */
    public String logString() {
        return "FormObj{" +
                "formConnectId=" + formConnectId +
                ", followUpFormId=" + followUpFormId +
                ", title='" + title + '\'' +
                ", questions=" + questions +
                ", articles=" + articles +
                '}';
    }
}
