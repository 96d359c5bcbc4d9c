/*
 * Describes the data source a personification entity points to. PersonificationManager picks the
 * source by type (SURVEY, POLL or CUSTOMER_ATTRIBUTE, in any case). It uses root to find the
 * answered survey or poll log item, field as the survey answer key and name as the customer
 * attribute key.
 */
package com.aldavia.personification;

public class PersonificationAssetInfo {
    private String type;

    private String name;

    private String root;

    private String field_name;

    private String field;

    /**
     * The parameter order is type, root, name, which differs from the order in which the fields
     * are declared.
     */
    public PersonificationAssetInfo(String type, String root, String name, String field_name, String field) {
        this.type = type;
        this.root = root;
        this.name = name;
        this.field_name = field_name;
        this.field = field;
    }

    public String getField() {
        return field;
    }

    public String getField_name() {
        return field_name;
    }

    public String getName() {
        return name;
    }

    public String getRoot() {
        return root;
    }

    public String getType() {
        return type;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setType(String type) {
        this.type = type;
    }
}
