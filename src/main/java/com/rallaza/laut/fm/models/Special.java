/*
 * Pairs a special's title with the URL that lists its stations, both plain mutable fields that are
 * also reachable through getters and setters.
 */
package com.rallaza.laut.fm.models;

public class Special
{
    public String title = "";
    public String stationsUrl = "";
    
    public Special(String title, String stationsUrl)
    {
        this.title = title;
        this.stationsUrl = stationsUrl;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getStationsUrl()
    {
        return stationsUrl;
    }
    
    public void setStationsUrl(String stationsUrl)
    {
        this.stationsUrl = stationsUrl;
    }
    
}
