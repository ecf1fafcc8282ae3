/*
 * A Spring FactoryBean that builds one Properties object in afterPropertiesSet and returns it on
 * every getObject. It first merges local properties with the configured locations. It then scans
 * the web root's default and then custom conf directories: .properties and .xml files are loaded
 * as key-value pairs, and .html, .htm and .txt files are stored whole under a name key. Because
 * the custom directory is read second, its keys replace the default ones. In the final object,
 * property keys overlay the file-content entries.
 */
package com.solrifen.coeus.web;

import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.coeus.util.Strings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.util.CollectionUtils;
import org.springframework.util.DefaultPropertiesPersister;
import org.springframework.util.PropertiesPersister;

/**
 * <p>
 * Title: PropertiesFactoryBean
 * </p>
 */
public class PropertiesFactoryBean implements FactoryBean, InitializingBean {
    
    /** Constant <code>LOGGER</code> */
    private static Logger LOGGER = LoggerFactory.getLogger(PropertiesFactoryBean.class);

    /**
     * Holds null until afterPropertiesSet runs, and is never rebuilt after that.
     */
    private Object configProperties;
    
    private String defaultPropertiesLocation = "/WEB-INF/conf/";
    
    private String customPropertiesLocation = "/WEB-INF/custom/conf/";
    
    /**
     * When false, values from locations overwrite localProperties. When true, localProperties
     * overwrite values from locations.
     */
    private boolean localOverride = false;
    
    private Properties localProperties[];
    
    private Resource[] locations;
    
    public void afterPropertiesSet() throws Exception {
        configProperties = createInstance();
    }

    public Object getObject() throws Exception {
        return configProperties;
    }

    public Class<?> getObjectType() {
        return Properties.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
    
    /**
     * <p>createInstance.</p>
     *
     * @return a {@link java.lang.Object} object.
     * @throws java.io.IOException if any.
     */
    private Object createInstance() throws IOException {
        
        Properties result = mergeProperties();
        
        
        // Receives whole-file texts keyed by name. The property keys are copied on top of it at
        // the end.
        Properties fileProp = new Properties();  //存放文件的内容
        Properties rootProp = new Properties();
        
        initConfigLocations(defaultPropertiesLocation, result, fileProp, rootProp);
        initConfigLocations(customPropertiesLocation, result, fileProp, rootProp);  //后面的路径优先加载
        
        // Property values are copied last. So if a banner.html file and a banner property both
        // exist, the key ends up with the property value.
        fileProp.putAll(result);
        return fileProp;
    }
    
    /**
     * <p>mergeProperties.</p>
     *
     * @return a {@link java.util.Properties} object.
     * @throws java.io.IOException if any.
     */
    private Properties mergeProperties() throws IOException {
        Properties result = new Properties();

        if (this.localOverride) {
            // Load properties from file upfront, to let local properties
            // override.
            loadProperties(result);
        }

        if (this.localProperties != null) {
            for (int i = 0; i < localProperties.length; i++) {
                // Local property sets are merged in array order, so later sets overwrite earlier
                // ones on the same key.
                CollectionUtils.mergePropertiesIntoMap(localProperties[i],
                        result);
            }
        }

        if (!this.localOverride) {
            // Load properties from file afterwards, to let those properties
            // override.
            loadProperties(result);
        }

        return result;
    }
    
    /** Constant <code>XML_FILE_EXTENSION=".xml"</code> */
    public static final String XML_FILE_EXTENSION = ".xml";
    /** Constant <code>PROPERTIES_FILE_EXTENSION=".properties"</code> */
    public static final String PROPERTIES_FILE_EXTENSION = ".properties";
    /** Constant <code>HTML_FILE_EXTENSION=".html"</code> */
    public static final String HTML_FILE_EXTENSION = ".html";
    /** Constant <code>HTML_FILE_EXTENSION_SHORT=".htm"</code> */
    public static final String HTML_FILE_EXTENSION_SHORT = ".htm";
    /** Constant <code>TXT_FILE_EXTENSION=".txt"</code> */
    public static final String TXT_FILE_EXTENSION = ".txt";
    /** Constant <code>FILE_LAST_LOAD_PREFIX="environment."</code> */
    public static final String FILE_LAST_LOAD_PREFIX = "environment.";
    
    // 读取指定目录下的所有资源文件
    /**
     * <p>
     * initConfigLocations.
     * </p>
     *
     * @param dir        a {@link java.lang.String} object.
     * @param result     a {@link java.util.Properties} object.
     * @param fileProps  a {@link java.util.Properties} object.
     * @param rootProps  a {@link java.util.Properties} object.
     * @throws java.io.IOException if any.
     */
    private void initConfigLocations(String dir, Properties result, Properties fileProps, Properties rootProps) throws IOException{
        List<Resource> locs = new ArrayList<Resource>(32);
        
        String rootPath = ApplicationHelper.getWebRootPath();
        
        StringBuilder sb = new StringBuilder(128);
        sb.append("file:///").append(rootPath).append(dir);
        String defaultLocation = sb.toString().replace('\\', '/');
        
        LOGGER.info("default config path is " + defaultLocation);
        
        
        try {
            // true sends any environment.* file to the end of the list, so it is loaded after, and
            // overrides, the other files in this directory.
            loadPropByPath(defaultLocation, locs, fileProps, true);

            // An array is always passed here, even an empty one, so the configured locations are
            // not loaded a second time for each directory.
            loadProperties(result, locs.toArray(new Resource[locs.size()]));

        } catch (IOException ex) {
           // Depending on ignoreResourceNotFound, a failure while reading this directory is either
           // logged and skipped or rethrown, which aborts bean creation.
           if (this.ignoreResourceNotFound) {
               LOGGER.warn("Could not load properties from " + ccsPropertiesLocation + ": " + ex.getMessage());
           
           }else {
               throw ex;
           }
        }
    
    }
    
    /**
     * <p>loadProperties.</p>
     *
     * @param props a {@link java.util.Properties} object.
     * @throws java.io.IOException if any.
     */
    private void loadProperties(Properties props) throws IOException {
        // Passing null makes the overload use the configured locations.
        loadProperties(props, null);
    }
    
    
    /**
     * <p>loadProperties.</p>
     *
     * @param props a {@link java.util.Properties} object.
     * @param locs an array of {@link org.springframework.core.io.Resource} objects.
     * @throws java.io.IOException if any.
     */
    private void loadProperties(Properties props, Resource[] locs) throws IOException {
        if(locs==null)
            locs = locations;
        
        if (locs != null) {
            for (int i=0, n=locs.length; i < n; i++) {
                Resource location = locs[i];

                LOGGER.info("Loading config from " + location);
                InputStream is = null;
                try {
                    is = location.getInputStream();
                    // An .xml file uses the XML loader while isSupportXmlFile is true (the default).
                    // Other files go through the properties parser, decoded with fileEncoding when
                    // that is set.
                    if(isSupportXmlFile && location.getFilename().endsWith(XML_FILE_EXTENSION))
                        this.propertiesPersister.loadFromXml(props, is);
                    else if (this.fileEncoding != null) 
                        this.propertiesPersister.load(props, new InputStreamReader(is, fileEncoding));
                    else 
                        this.propertiesPersister.load(props, is);
                } catch (IOException ex) {
                    // The decision is made per resource, so with the flag on, one unreadable file
                    // is skipped and the rest still load.
                    if (this.ignoreResourceNotFound) {
                        LOGGER.warn("Could not load properties from " + location +
                                ": " + ex.getMessage());
                    }
                    else {
                        throw ex;
                    }
                }
                finally {
                    // The stream is closed even when loading failed.
                    if (is != null)
                        is.close();
                }
            }
        }
    }
    
    
    
    private boolean isSupportXmlFile = true; 
    

    private String ccsPropertiesLocation;
    
    /**
     * <p>loadPropByPath.</p>
     *
     * @param location a {@link java.lang.String} object.
     * @param locations a {@link java.util.List} object.
     * @param isSupportLastFile a boolean.
     * @throws java.io.IOException if any.
     */
    private void loadPropByPath(String location, List locations, Properties fileProps, boolean isSupportLastFile) throws IOException {
        UrlResource ur = new UrlResource(location);
        // A missing directory adds nothing and raises no error, so the default and custom
        // directories are both optional.
        if(!ur.getFile().exists())
            return;
        // Lists only the directory's own files, not subdirectories. Files are handled in listing
        // order, and that order decides which file wins on a duplicate key.
        Collection fs = FileUtils.listFiles(ur.getFile() , null, false);
        if(fs.isEmpty())
            return;
        
        Iterator fi = fs.iterator();
        File lastFile = null;
        while (fi.hasNext()) {
            File f = (File)fi.next();            
            String fileName = Strings.trimToEmpty(f.getName());
            if(fileName.endsWith(PROPERTIES_FILE_EXTENSION) || fileName.endsWith(XML_FILE_EXTENSION)) {
                // Only one environment.* file is kept per directory. If several exist, the last
                // one listed is loaded and the others are not.
                if (isSupportLastFile && fileName.startsWith(FILE_LAST_LOAD_PREFIX))
                    lastFile = f;
                else
                    locations.add(new FileSystemResource(f));
            } else if(fileName.endsWith(HTML_FILE_EXTENSION) || fileName.endsWith(HTML_FILE_EXTENSION_SHORT) || fileName.endsWith(TXT_FILE_EXTENSION)) {
                // The whole text is stored as one value. A later file with the same key replaces
                // an earlier one, including across the default and custom directories.
                fileProps.setProperty(Strings.getFileBaseName(fileName), getFileContent(f));
                LOGGER.info("file '{}' content has been loaded", f.toString());
            } else {
                LOGGER.info("file '{}' is ignore", f.toString());
            }
        }
        
        // Added last so its keys override every other file in this directory.
        if(lastFile!=null)
            locations.add(new FileSystemResource(lastFile));
        
    }
    
    private String getFileContent(File file) throws IOException {
    	// Text files are decoded with templateEncoding, which is separate from fileEncoding for
    	// property files.
    	return FileUtils.readFileToString(file, templateEncoding);
    }
    
    /** a {@link org.springframework.util.PropertiesPersister} object. */
    private PropertiesPersister propertiesPersister = new DefaultPropertiesPersister();
    
    private String templateEncoding = "UTF-8";

    /** a {@link java.lang.String} object. */
    private String fileEncoding = null;

    /**
     * False by default, so any read failure propagates and stops the bean from being created.
     */
    private boolean ignoreResourceNotFound = false;
    

}
