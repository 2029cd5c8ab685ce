/*
 * Turns an argument array into a Properties map from name to value, reading each "-name:value"
 * entry in array order. A later duplicate name overwrites an earlier one. Entries with no leading
 * dash, no colon or an empty name are skipped.
 */
package com.zaldavan.util;

import java.util.Properties;

/**
 * Parses command line arguments of the form -name:value.
 */
public class ArgumentParser {

	Properties argumentList = new Properties();
	
	public ArgumentParser(String[] args) {
		parse(args);
	}

	private void parse(String[] args) {
		for(int i = 0; i < args.length; i++)
		{
			parseArg(args[i]);
		}
	}
	
	private void parseArg(String arg)
	{
		String argName = parseArgName(arg);
		
		if(argName == null || argName.equals(""))
		{
			return;
		}
		
		String argValue = parseArgValue(arg);
		// The value is everything after the first colon, so "-path:a:b" gives name "path" and
		// value "a:b".
		argumentList.setProperty(argName, argValue);
		
	}
	
	private String parseArgValue(String arg)
	{
		if(!arg.startsWith("-"))
		{
			return null;
		}
		
		int argPos = arg.indexOf(":");
		if(argPos < 0)
		{
			return null;
		}

		return arg.substring(argPos + 1);

	}
	
	private String parseArgName(String arg)
	{
		if(!arg.startsWith("-"))
		{
			return null;
		}

		int argPos = arg.indexOf(":");
		if(argPos < 0)
		{
			return null;
		}
		
		return arg.substring(1, argPos);
	}
	
	public String getArgument(String name)
	{
		return argumentList.getProperty(name);
	}
	
	public String getArgument(String name, String defValue)
	{
		return argumentList.getProperty(name, defValue);
	}
	
	public static void main(String[] args) {
	}

}
