package com.nordanor.read.util;

/**
 * A section of the app. pict is the name of its picture's drawable.
 */
public class Paragraph {

    private final int id;
    private final String name;
    private final String pict;

    public Paragraph(int id, String name, String pict) {
        this.id = id;
        this.name = name;
        this.pict = pict;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPict() {
        return pict;
    }
}
