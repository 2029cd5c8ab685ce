/*
 * Lists the software components found on the Java class path. getClassPath reads java.class.path,
 * getClassPathElements splits it on an OS-dependent separator, and getJarFiles keeps the entries
 * that end in ".jar". getComponents then opens each jar and asks getComponent for a Component.
 * That Component is built from the first properties file in the jar with non-blank product and
 * version keys. A jar that cannot be opened is reported on standard output and skipped, and a jar
 * without such a file adds nothing.
 */
package com.zaldavan.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class RuntimeUtil {

    /**
     * Holds the values read from one jar's properties file, together with the jar's path.
     */
    public static class Component
    {
        String name;
        
        String jarFile;
        
        String build;
        
        String version;
        
        String buildPath;
        
        String releaseDate;
        
        String description;
        
        /**
         * The six-argument form stores an empty description.
         */
        Component(String name, String jarFile, String version, String build, String buildPath, String releaseDate)
        {
            this(name, jarFile, version, build, buildPath, releaseDate, "");
        }
        
        Component(String name, String jarFile, String version, String build, String buildPath, String releaseDate, String description)
        {
            this.name = name;
            this.jarFile = jarFile;
            this.build = build;
            this.version = version;
            this.buildPath = buildPath;
            this.releaseDate = releaseDate;
            this.description = description;
        }
        
        public String getBuild() {
            return build;
        }
        
        public String getBuildPath() {
            return buildPath;
        }
        
        public String getJarFile() {
            return jarFile;
        }
        
        public String getName() {
            return name;
        }
        
        public String getReleaseDate() {
            return releaseDate;
        }
        
        public String getVersion() {
            return version;
        }
        
        /**
         * Builds a multi-line report with one "label = value" line per field. Version and build
         * share one line as "version, build".
         */
        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("ComponentName     = ").append(name).append("\n");
            sb.append("JarFile           = ").append(jarFile).append("\n");
            sb.append("Version           = ").append(version).append(", ").append(build).append("\n");
            sb.append("ReleaseDate       = ").append(releaseDate).append("\n");
            sb.append("Build Path        = ").append(buildPath).append("\n");
            sb.append("Description       = ").append(description).append("\n");
            return sb.toString();
        }
        
    }
    
    public RuntimeUtil()
    {
        
    }
    
    public String getClassPath() {
        String classpath = System.getProperty("java.class.path", "");
        return classpath;
    }
    
    public String getClassPathSeparator()
    {
        String osName = System.getProperty("os.name", "");
        
        // An os.name containing "Windows" anywhere selects ";". Every other OS, and an unset
        // property, selects ":".
        if(osName.matches(".*Windows.*"))
        {
            return ";";
        }
        return ":";
    }
    
    public List getJarFiles()
    {
        List pathList = new ArrayList();
        String[] pathes = getClassPathElements();
        
        for(int i = 0; i < pathes.length; i++)
        {
            // The match is case-sensitive and needs the whole entry to end in ".jar", so
            // "lib/A.JAR" is not listed.
            if(pathes[i].matches(".*\\.jar"))
            {
                pathList.add(pathes[i]);
            }
        }
        return pathList;
    }
    
    public String[] getClassPathElements() {
        String classpath = getClassPath();
        String separator = getClassPathSeparator();

        // split treats separator as a regex, and both ";" and ":" match literally. An empty class
        // path gives one empty element, which getJarFiles ignores.
        String[] pathes = classpath.split(separator);
        return pathes;
    }
    
    public List getComponents()
    {
        List components = new ArrayList();
        List jarFiles = getJarFiles();
        
        for(int i = 0; i < jarFiles.size(); i++)
        {
            String jarFileName = (String)jarFiles.get(i);
            try
            {
                // The jar is closed right after its component is read. The Component keeps only
                // the jar's path name, not the open file.
                JarFile jarFile = new JarFile(jarFileName);
                Component component = getComponent(jarFile);
                jarFile.close();
                if(component != null)
                {
                    components.add(component);
                }
            }catch(IOException e)
            {
                // A jar that fails to open is only reported; the loop goes on with the next jar.
                System.out.println("Warning: Failed reading file [" + jarFileName + "] version information because of the Exception: " + e + " , the file will be ignored.");

            }
            
        }
        return components;
    }

    /**
     * Returns the component described by the first properties file in the jar
     * that has both a product and a version, or null if there is none.
     */
    private Component getComponent(JarFile jarFile)
    {
        // Entries are scanned in the jar's own order. When several properties files qualify, the
        // first one found wins.
        Enumeration enumer = jarFile.entries();
        while(enumer.hasMoreElements())
        {
            JarEntry jarEntry = (JarEntry)enumer.nextElement();
            if(!jarEntry.isDirectory())
            {
                if(jarEntry.getName().matches(".*\\.properties"))
                {
                    try
                    {
                        // If reading this entry fails, the loop moves on to the next entry.
                        InputStream is = jarFile.getInputStream(jarEntry);
                        Properties properties = new Properties();
                        properties.load(is);
                        is.close();
                        
                        String name = properties.getProperty("product");
                        String version = properties.getProperty("version");
                        String build = properties.getProperty("build", "");
                        String buildPath = properties.getProperty("build_libs", "");
                        
                        String description = properties.getProperty("description", "");
                        String releaseDate = properties.getProperty("release_date", "");
                        // A file that lacks either key is passed over, so other properties files
                        // in the jar do not produce components.
                        if(name == null || name.trim().equals("") || version == null || version.trim().equals(""))
                        {
                            continue;
                        }
                        
                        // jarFile.getName() is the path the jar was opened with, that is, the
                        // class-path element.
                        return new Component(name, jarFile.getName(), version, build, buildPath, releaseDate, description);
                    }catch(IOException e)
                    {
                        
                    }
                   
                }
            }
        }
        
        // null means no entry qualified, and getComponents then adds nothing for this jar.
        return null;
    }
    
    public static void main(String[] args) throws IOException,
            URISyntaxException {
    }

}
