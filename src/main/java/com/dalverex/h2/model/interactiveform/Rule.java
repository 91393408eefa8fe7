/*
 * Serializable routing rule filled through setters; type decides which of option, options or
 * articleId applies, and routingId names the next question.
 */
package com.dalverex.h2.model.interactiveform;

import java.io.Serializable;
import java.util.List;

/**
 * Where a question leads: the next question's id, for one option, a set of options matched by
 * type, or an article to show.
 */
public class Rule implements Serializable {
    private int routingId;
    private String type;
    /**
     * A single option given as a string, unlike the list of integers below.
     */
    private String option;
    /**
     * Option indexes for rules that match several options.
     */
    private List<Integer> options;
    /**
     * The target of an article route, matching Article.articleId.
     */
    private int articleId;

    public int getRoutingId() {
        return routingId;
    }

    public void setRoutingId(int routingId) {
        this.routingId = routingId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public List<Integer> getOptions() {
        return options;
    }

    public void setOptions(List<Integer> options) {
        this.options = options;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }
}
