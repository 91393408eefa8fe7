/*
 * Plain holder for a form article, filled through setters.
 */
package com.dalverex.h2.model.interactiveform;

import java.io.Serializable;

/**
 * A page of text (HTML) that a form shows between questions.
 */
public class Article implements Serializable {
    /**
     * The id that a Rule's articleId points to when the form routes to this page.
     */
    private int articleId;
    private String name;
    /**
     * The HTML body, null until set.
     */
    private String content;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
