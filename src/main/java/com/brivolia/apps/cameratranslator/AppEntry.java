/*
 * Plain mutable bean for one entry: a numeric code, name, description, URL, image URL and a
 * label/value pair. The full constructor fills every field in one call, and each field also has
 * its own getter and setter. Nothing is validated, so any field may hold null.
 */
package com.brivolia.apps.cameratranslator;

public class AppEntry {

    private int code;
    private String description;
    private String name;
    private String url;
    private String imageUrl;
    private String label,value;

    public AppEntry() {
    }

    /**
     * Parameters run name, then description, which is the reverse of the field order. Callers
     * passing positional strings must follow this list or the two values land in each other's
     * fields.
     */
    public AppEntry(int code, String name, String description, String url, String imageUrl,String label,String value) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.label = label;
        this.value = value;
    }


    public String getLabel() {return this.label;}

    public void setCode(int code) {this.code = code;}

    public void setLabel(String label) {this.label = label;}

    public String getValue() {return this.value;}

    public void setValue(String value) {this.value = value;}


    public int getCode() {
        return code;
    }

    public void setName(String name){this.name = name;}

    public String getName(){return name;}


    public void setDescription(String description){this.description = description;}

    public String getDescription() {
        return description;
    }

    public void setUrl(String url){this.url = url;}

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl){this.imageUrl = imageUrl;}

    public String getImageUrl() {
        return imageUrl;
    }
}
