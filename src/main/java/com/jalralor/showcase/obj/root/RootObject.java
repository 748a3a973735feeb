package com.jalralor.showcase.obj.root;

/**
 * A row of a list: a plain RootObject is a header, subclasses such as Event are the items.
 */
public class RootObject {

    String title;

    public RootObject() {
    }

    public RootObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
