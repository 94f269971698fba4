package com.nordanor.read.util;

/**
 * An article of one paragraph. text is the URL of its page, which the WebView loads.
 */
public class Article {

    private final int id;
    private final int paragraphId;
    private final String title;
    private final String text;

    public Article(int id, int paragraphId, String title, String text) {
        this.id = id;
        this.paragraphId = paragraphId;
        this.title = title;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
