package com.belsavik.justride.sdk.models.common;

/**
 * Model read and written by TextBlockConverter; fields in the order of its JSON reading.
 */
public class TextBlock {

    private final String body;
    private final String title;

    public TextBlock(
            final String body,
            final String title) {
        this.body = body;
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
