/*
 * Plain data holder with two independent sets of string fields. The three-argument constructor
 * fills a category name, id and image. The category, content and author fields are filled only
 * through their setters. Each getter returns whatever was last set, and any field never set stays
 * null.
 */
package com.veldanix.goodnight.TextPhoto.View;

public class CategoryItem {

    /**
     * CategoryName and CategoryID are separate from cate_name and cate_id; setting one pair does
     * not change the other.
     */
    private String CategoryName;
    private String CategoryID;
    private String CategoryImage;

    private String cate_id;
    private String cate_name;
    private String tbl_content;
    private String content_id;
    private String content;
    private String content_title;

    private String author;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getTbl_content() {
        return tbl_content;
    }

    public void setTbl_content(String tbl_content) {
        this.tbl_content = tbl_content;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Fills only the name, id and image trio; cate_id, content, author and the other content
     * fields stay null until set.
     */
    public CategoryItem(String name, String id, String image){

        this.CategoryName = name;
        this.CategoryID = id;
        this.CategoryImage = image;
    }
    /**
     * Leaves every field null, for callers that fill the item through setters.
     */
    public CategoryItem(){

    }

    public String getCategoryName(){
        return this.CategoryName;
    }
    public void setCategoryName(String name){
        this.CategoryName = name;
    }


    public String getCategoryID(){
        return this.CategoryID;
    }
    public void setCategoryID(String id){
        this.CategoryID = id;
    }


    public String getCategoryImage(){
        return this.CategoryImage;
    }
    public void setCategoryImage(String img){
        this.CategoryImage = img;
    }



}
