package com.miberex.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class DaishoPropertyFile {

    public static DaishoPropertyFile propertiesFile = null;
    public static File configFile;
    public static Properties options;
    
    private DaishoPropertyFile()
    {
        
        configFile = new File("",  "propertiesFile");
        options = System.getProperties();
        
        try
        {
            //Load current property settings.
            options.load(new FileInputStream(configFile));
        }
        catch (IOException ioe)
        {
            //could not find old property file.. do nothing... a new one is written by setProperty.
        }
        
    }
    
    private static void prepareDaishoPropertyFile()
    {
        if (propertiesFile == null)
            propertiesFile = new DaishoPropertyFile();
    }
    
    public static String getProperty(String propertyName)
    {
        prepareDaishoPropertyFile();
        
        String rc = options.getProperty(propertyName);
        return rc;
    }
    
    public static void setProperty(String propertyName, String propertyValue)
    {
        prepareDaishoPropertyFile();
        options.setProperty(propertyName, propertyValue);
        
        try
        {
            options.store(new FileOutputStream(configFile), "DAISHO Properties File");
        }
        catch (IOException ioe)
        {
            //DO nothing
        }
    }
}
