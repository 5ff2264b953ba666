/*
 * Reads and writes whole files by path and turns every IOException into an unchecked
 * RuntimeException after printing its stack trace. Streams are closed in finally blocks, where a
 * failing close is only printed.
 */
package com.selberia.tsa.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File I/O
 */
public class FileIO {
    /**
     * 주어진 경로에 파일이 존재하는지 확인하는 메서드
     *
     * @param fileName	파일명(경로포함)
     */
    public static boolean exists(String fileName) {
        return new File(fileName).exists();
    }


    /**
     * 주어진 경로의 파일을 읽어들이는 메서드
     *
     * @param fileName	파일명(경로포함)
     *
     * @return 읽은 파일의 내용을 담은 byte[]
     */
    public static byte[] read(String fileName) {
        File file = new File(fileName);
        long len = file.length();
        // File.length() returns 0 for a missing path, so such a path passes this check and fails
        // only when the stream is opened.
        if(len > Integer.MAX_VALUE) {
            throw new RuntimeException("file length is too big");
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the length measured before the file was opened.
            byte[] data = new byte[(int) len];
            in.read(data);
            return data;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 주어진 경로에 파일을 저장하는 메서드
     *
     * @param fileName	파일명(경로포함)
     * @param given		파일로 저장할 given byte[]
     */
    public static void write(String fileName, byte[] given) {
        File file = new File(fileName);
        FileOutputStream out = null;
        try {
            // This truncates an existing file or creates a new one, and a missing parent directory
            // raises FileNotFoundException, which the IOException catch rewraps.
            out = new FileOutputStream(file);
            out.write(given);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
