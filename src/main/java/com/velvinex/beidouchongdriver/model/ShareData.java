/*
 * Mutable holder that is filled from what a page asks to share. Each setter stores its value
 * unchanged, and the getters return it for the share sheet.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * What a web page asks to share: title, text, link and thumbnail URL.
 */
public class ShareData {

    private String share_title;
    private String share_content;
    /**
     * The link to share, kept apart from the thumbnail URL in share_thumb.
     */
    private String share_link;
    private String share_thumb;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_thumb() {
        return share_thumb;
    }

    public void setShare_thumb(String share_thumb) {
        this.share_thumb = share_thumb;
    }
}
