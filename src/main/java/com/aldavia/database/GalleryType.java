/*
 * Gallery entry of id, name and sort order; toString joins the three with commas, e.g. 3,Main,1.
 */
package com.aldavia.database;

public class GalleryType {

    public int id;
    public String name;
    public int sortorder;

    @Override
    public String toString() {
    	return Integer.toString(id) +
            	"," + name +
            	"," + Integer.toString(sortorder);
    }
}
