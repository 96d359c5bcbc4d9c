/*
 * Plain holder for an article's id, title and data text.
 */
package com.aldavia.database;

public class ArticleType {
    public int articalId;
    public String title;
    public String data;
    
    public ArticleType(){

    }
}
