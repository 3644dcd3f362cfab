package com.miberex.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

public class DaishoPropertyFile {

    public static DaishoPropertyFile propertiesFile = null;
    public static File configFile;
    public static Properties options;
    
    private DaishoPropertyFile()
    {
        
        //In the working folder; system properties are read as defaults, neither changed nor stored.
        configFile = new File("propertiesFile");
        options = new Properties(System.getProperties());
        
        try (FileInputStream in = new FileInputStream(configFile))
        {
            //Load current property settings.
            options.load(in);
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
        
        try (FileOutputStream out = new FileOutputStream(configFile))
        {
            options.store(out, "DAISHO Properties File");
        }
        catch (IOException ioe)
        {
            //The setting would be lost on restart, so the caller is told.
            throw new UncheckedIOException(ioe);
        }
    }
}
