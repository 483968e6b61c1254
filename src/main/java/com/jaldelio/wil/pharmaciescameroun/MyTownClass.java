/*
 * Holds one row of the towns table: an id, a town name and its region. The no-argument and
 * two-argument constructors set the id to 0, and the database helper fills the fields through the
 * setters when it reads rows.
 */
package com.jaldelio.wil.pharmaciescameroun;

public class MyTownClass
    {

    private int _id;
    private String _town;
    private String _region;

    /**
     * Uses empty strings rather than null, so a fresh object already returns text from its
     * getters.
     */
    public MyTownClass()
        {
        this._id = 0;
        this._town = "";
        this._region = "";
        }

    public MyTownClass(String town, String region)
        {
        this._id = 0;
        this._town = town;
        this._region = region;
        }

    public MyTownClass(int id, String town, String region)
        {
        this._id = id;
        this._town = town;
        this._region = region;
        }

    public int getId()
        {
        return _id;
        }

    public String getTown()
        {
        return _town;
        }

    public String getRegion()
        {
        return _region;
        }

    public void setId(int id)
        {
        this._id = id;
        }

    public void setTown(String town)
        {
        this._town = town;
        }

    public void setRegion(String region)
        {
        this._region = region;
        }

    }
