// Stand-in for the Baidu speech SDK's DataInfoUtils: reads the offline text-model file, whose lines are its parameters.
package com.baidu.speechsynthesizer.publicutility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DataInfoUtils {
    public static boolean verifyDataFile(String path) {
        return getDataFileParam(path, 0) != null;
    }

    /** The index-th line of the data file, or null when the file or line is missing. */
    public static String getDataFileParam(String path, int index) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line = null;
                for (int i = 0; i <= index; i++) {
                    line = reader.readLine();
                }
                return line;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
