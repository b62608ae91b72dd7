/*
 * Mutable holder for four strings (content, link, summary and title) with plain getters and
 * setters and no validation. Each field stays null until its setter is called.
 */
package cn.com.valrerix.gamemaster.api.entity;

public final class GameText {
    private String content;
    private String link;
    private String summary;
    private String title;

    public final String getContent() {
        return content;
    }

    public final String getLink() {
        return link;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getTitle() {
        return title;
    }

    public final void setContent(String value) {
        content = value;
    }

    public final void setLink(String value) {
        link = value;
    }

    public final void setSummary(String value) {
        summary = value;
    }

    public final void setTitle(String value) {
        title = value;
    }
}
