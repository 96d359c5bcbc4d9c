package com.aldavia.personification;

/**
 * A placeholder in a personalised text: the span [start, end) of the text, and where its value
 * comes from.
 */
public class PersonificationEntity {

    private int start;
    private int end;
    private PersonificationAssetInfo data;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public PersonificationAssetInfo getData() {
        return data;
    }
}
