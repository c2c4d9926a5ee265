package com.ixleria.tts;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor
{
	private static boolean debug = false;
	private static String encoding = "UTF-8";
	private static boolean cancelled = false;
	
	/**
	 * Splits the entry name on "/" and creates any parent directories. The components are used as
	 * ZipInputStream decoded them.
	 */
	public static File resolveEntryFile(String directory, String zipEntryFileName)
	{
		File ret;
		String[] dirs = zipEntryFileName.split("/");
		ret = new File(directory);
		if (debug) Log.d("ZipTools", "dirs.length " + dirs.length);
		if (dirs.length > 1)
		{
			// This filename contains directory information.
			for (int i = 0; i < dirs.length - 1; i++)
			{
				ret = new File(ret, dirs[i]);
			}
			if (debug) Log.d("ZipTools", "1. ret = " + ret);
			if (!ret.exists())
			{
				// Directory doesn't exist.  Create it.
				ret.mkdirs();
			}
			String substr = dirs[dirs.length - 1];
			if (debug)  Log.d("ZipTools", "substr = " + substr);
			ret = new File(ret, substr);
			if (debug) Log.d("ZipTools", "2. ret = " + ret);
		}
		else
		{
			ret = new File(directory, zipEntryFileName);
		}
		return ret;
	}
	
	/**
	 * Returns true only after every entry has been read. An IOException, an entry that resolves
	 * outside destination, or cancellation returns false, and files already written stay on disk.
	 * mkdir creates only the last directory level, so the parent of destination must exist.
	 */
	public static boolean unzip(InputStream is, String destination) {
		boolean result = false;
		if (debug) Log.d("ZipTools", "createData to " + destination);
	    byte[] buffer = new byte[1024];
	    try
	    {
	        ZipInputStream zin = new ZipInputStream(is);
	        ZipEntry ze = zin.getNextEntry();
	        File dir = new File(destination);
	        if (!dir.exists()) {
	        	dir.mkdir();
	        }
	        while(ze != null)
	        {
	        	// Cancellation is checked between entries and between 1024-byte chunks.
	        	if (cancelled) return result;
	        	// Checked before anything is created, so ".." cannot reach outside destination.
	        	String path = new File(dir, ze.getName()).getCanonicalPath();
	        	if (!path.equals(dir.getCanonicalPath()) && !path.startsWith(dir.getCanonicalPath() + File.separator))
	        		throw new IOException("Invalid zip entry: " + ze.getName());
	        	if(!ze.isDirectory())
	        	{
		            FileOutputStream fout = new FileOutputStream(resolveEntryFile(destination, ze.getName()));
		            if (debug) Log.d("ZipTools", "now unzip " + destination + "/" + ze.getName());
		            for (int c = zin.read(buffer); c > 0; c = zin.read(buffer))
		            {
		            	if (cancelled) return result;
		                fout.write(buffer, 0, c);
		            }
		            fout.close();
	        	}
	        	else
	        	{
	        		new File(destination + "/" + ze.getName()).mkdir();
	        	}
	            ze = zin.getNextEntry();
	        }
	        result = true;
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
	    return result;
	}
}
