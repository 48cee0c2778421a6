/*
 * Holds one file page as plain strings: a file pair (filernurl, filedata), a mask pair (maskurl,
 * maskdata) and a list of CarFileTabData tabs. Every getter and setter passes values through
 * without checks, so null can be stored in any field.
 */
package com.calbedor.plugin.garage.bean;

import java.util.ArrayList;

public class CarFilePageData
{
    private String filernurl;

    public String getFilernurl()
    {
        return filernurl;
    }

    public void setFilernurl(String filernurl)
    {
        this.filernurl = filernurl;
    }

    private String filedata;
    /**
     * Starts as an empty list, so getTablist returns non-null unless setTablist was given null.
     * The getter hands out this same list, so adding to what it returns changes this page.
     */
    private ArrayList<CarFileTabData> tablist = new ArrayList<CarFileTabData>();

    public String getFiledata()
    {
        return filedata;
    }

    public void setFiledata(String filedata)
    {
        this.filedata = filedata;
    }

    public ArrayList<CarFileTabData> getTablist()
    {
        return tablist;
    }

    public void setTablist(ArrayList<CarFileTabData> tablist)
    {
        this.tablist = tablist;
    }

    private String maskurl;

    public String getMaskurl()
    {
        return maskurl;
    }

    public void setMaskurl(String maskurl)
    {
        this.maskurl = maskurl;
    }

    private String maskdata;

    public String getMaskdata()
    {
        return maskdata;
    }

    public void setMaskdata(String maskdata)
    {
        this.maskdata = maskdata;
    }
}
