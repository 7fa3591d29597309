package com.zalvitia.hp.hospitalapp.Modals;

/**
 * equals is not overridden, so two tags with the same name are still different objects.
 */
public class TagsPojo {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * MultiSelectSpinner shows and searches item.toString(), so this is the name alone.
     */
    @Override
    public String toString() {
        return tagName;
    }
}
