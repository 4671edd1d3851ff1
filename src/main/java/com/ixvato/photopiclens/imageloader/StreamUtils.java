package com.ixvato.photopiclens.imageloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    /**
     * Copies in 1 KB chunks until read returns -1. Both streams stay open for the caller, and a
     * read or write error is thrown to it, so a cut-off copy is not taken as complete.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;){
          int count=is.read(bytes, 0, buffer_size);
          if(count==-1)
              break;
          os.write(bytes, 0, count);
        }
    }

    /**
     * Copies the stream into the file, which the caller has just created. On an error the partial
     * file is deleted, since it would be taken for a finished download and never fetched again,
     * and the error is thrown to the caller.
     */
    public static void copyToFile(InputStream is, File file) throws IOException {
        try (FileOutputStream os = new FileOutputStream(file)) {
            copyStream(is, os);
        } catch (Exception ex) {
            file.delete();
            throw ex;
        }
    }
}
