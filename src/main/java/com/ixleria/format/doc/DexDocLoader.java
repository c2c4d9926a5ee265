/*
 * Turns a Word document into an output file: names ending in "docx" go to DocxParser, and every
 * other name goes to a `parseDoc` converter loaded by reflection from the jar at DocSupportJar's
 * path. The jar route needs API 14 or higher and an existing jar file. Any failure there gives
 * false.
 */
package com.ixleria.format.doc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.ixleria.format.StringIds;
import com.ixleria.tools.util.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

class DexDocLoader
{

	// Converts a .doc file with the converter class loaded from the downloaded jar
	@SuppressLint("NewApi")
	private boolean parseWithDexLoader(Context context, String filePath, String outputPath)
	{
		boolean result = false;
		
		// On API 13 and lower this shows a toast and returns false before the jar is checked or
		// loaded.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Toast.makeText(context, context.getString(StringIds.lformat_doc_support_api14), Toast.LENGTH_LONG).show();
			return false;
		}
		
		File jarFile = new File(DocSupportJar.getJarPath());
		// A missing jar gives false with no toast, so the user is not told why.
		if (!jarFile.exists()) {
			return result;
		}
		
		// The app-private "dex" directory is where DexClassLoader writes its optimized output.
		File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
		try {
			DexClassLoader loader = new DexClassLoader(jarFile.getAbsolutePath(), dexDir.getAbsolutePath(), null, context.getClassLoader());
			Class<?> converterClass = loader.loadClass("com.ixleria.support.doc.DOCConvert");
			Constructor<?> ctor = converterClass.getConstructor();
			// The parameter types come from the argument objects, so this looks up
			// `parseDoc(String, String)`. A null path throws here, is caught below and gives
			// false.
			Method method = converterClass.getMethod("parseDoc", filePath.getClass(), outputPath.getClass());
			Object converter = ctor.newInstance();
			// Any exception is caught below and gives false: a missing class or method, a failing
			// converter, or a null return that cannot be unboxed.
			result = (Boolean) method.invoke(converter, filePath, outputPath);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean convertDocument(Context context, String filePath, String outputPath)
	{
		// The match is case-sensitive, so "a.DOCX" or a name with no extension goes to the jar
		// converter.
		String ext = FileUtils.getExtension(new File(filePath).getName());
		if (ext != null && ext.equals("docx"))
		{
			return DocxParser.parseDocx(filePath, outputPath);
		}
		else
		{
			return parseWithDexLoader(context, filePath, outputPath);
		}
	}
}
