/*
 * Serializable holder for one question, filled through setters: the options list the choices, the
 * rules route answers onward, the answers hold what the user gave, and defaultRoutingId also
 * serves as the skip flag.
 */
package com.dalverex.h2.model.interactiveform;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a form: its options and the rules that route each answer to the next question.
 * A question with a default route (not -1) may be left unanswered.
 */
public class Question implements Serializable {
    private int questionId;
    private String title;
    /**
     * Type and attribute are free strings that nothing here checks.
     */
    private String type;
    private String attribute;
    /**
     * -1 means no default route, and it stays the value until setDefaultRoutingId changes it.
     */
    private int defaultRoutingId = -1;
    /**
     * All three lists start null and stay null until their setters run, so readers must allow for
     * null.
     */
    private List<Option> options;
    private List<Rule> rules;
    private List<Answer> answers;

    /**
     * With defaultRoutingId 12 this gives true; with the untouched -1 it gives false.
     */
    public boolean canSkip() {
        return defaultRoutingId != -1;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getDefaultRoutingId() {
        return defaultRoutingId;
    }

    public void setDefaultRoutingId(int defaultRoutingId) {
        this.defaultRoutingId = defaultRoutingId;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
