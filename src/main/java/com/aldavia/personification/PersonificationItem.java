/*
 * Holds a text template and the entities whose start and end offsets mark placeholder spans in it.
 * PersonificationManager fills those spans in entity list order.
 */
package com.aldavia.personification;

import java.util.List;

public class PersonificationItem {
    String text;
    List<PersonificationEntity> entities;

    public PersonificationItem(String text, List<PersonificationEntity> entities) {
        this.text = text;
        this.entities = entities;
    }

    public List<PersonificationEntity> getEntities() {
        return entities;
    }

    public String getText() {
        return text;
    }

    public void setEntities(List<PersonificationEntity> entities) {
        this.entities = entities;
    }

    public void setText(String text) {
        this.text = text;
    }
}
