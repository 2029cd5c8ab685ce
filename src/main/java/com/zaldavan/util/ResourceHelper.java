/*
 * Reads a text resource from the class path, found in the folder formed from a package name, and
 * returns its lines joined with "\n". Problems are returned as message strings in place of the
 * content, so a caller cannot tell an error from a file that holds such text. getVersion reads
 * "version.txt" this way.
 */
package com.zaldavan.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class ResourceHelper {

	public static String getVersion(String packageName)
	{
		return read(packageName, "version.txt");
	}

	public static String read(String packageName, String resFileName)
	{
		if(packageName == null)
		{
			return "Please provide package name.";
		}
		
		if(resFileName == null)
		{
			return "Please provide resource file name.";

		}
		StringBuffer sb = new StringBuffer();
		
		// A blank package name leaves the resource at the class-path root. Example: package "a.b"
		// with file "v.txt" gives "/a/b/v.txt".
		String versionFile = "/" + resFileName;
		
		if(!StringHelper.isTrimEmpty(packageName))
		{
			versionFile = "/" + StringHelper.replaceString(packageName, ".", "/") + "/" + resFileName;
		}
		
		try
		{
		    // The leading slash makes the resource name absolute.
		    URL url = ResourceHelper.class.getResource(versionFile);

			
			if(url == null)
			{
				return "Can not find resource file [" + versionFile + "].";
				
			}
			
			String line = null;
			
			// The reader uses the platform default charset. Each line gets a "\n", so the last
			// line ends with one even if the file did not.
			InputStream is = url.openStream();
			BufferedReader sr = new BufferedReader(new InputStreamReader(is));

			while( (line = sr.readLine()) != null)
			{
				sb.append(line).append("\n");
			}
			sr.close();

			return sb.toString();
		}
		catch(IOException e)
		{
			return "Can not read version file [" + versionFile + "].";
		}
		

		
	}
	
	public static void main(String[] args) {
	   System.out.println(ResourceHelper.read("com.zaldavan.sql.util", "SQL_ObjectIdFactory.xml"));
		
	}


}
