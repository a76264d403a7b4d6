/*
 * Static helpers for files on disk: listing a directory's entries filtered by a regular
 * expression, reading a file as text with leading and trailing newlines removed, copying an input
 * stream into a file, and emptying a file. Both writing helpers open their output through the
 * shared PathUtil writer, and only truncate locks on it; the static initializer creates that
 * writer and takes the context from CrashUtil.
 */
package app.crash;

import app.monitor.CrashUtil;
import app.monitor.TimeUtil;
import app.tasks.PathUtil;

import kotlin.io.CloseableKt;

import kotlin.text.Charsets;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

public abstract class FileUtils {
   public static String basePath;
   public static String pendingPath;
   /**
    * Shared by writeStream and truncate; truncate holds its monitor while writing, but writeStream
    * does not.
    */
   public static final PathUtil writer;
   public static final Context context;

   /**
    * The path without trailing separators, so a name can be joined on with one separator; "/"
    * stays "/".
    */
   public static String normalizePath(String path) {
      String result = path;
      // Drops one trailing separator per pass, so "/a/b//" becomes "/a/b/" and then "/a/b"; the
      // length check stops before the root is removed.
      while (result.length() > 1 && result.endsWith(File.separator)) {
         result = result.substring(0, result.length() - 1);
      }
      return result;
   }

   static {
      basePath = "";
      writer = new PathUtil();
      context = CrashUtil.getContext();
   }

   /**
    * Returns null when dirPath is null or names nothing that exists, and an empty list when
    * File.listFiles() returns null, for example for a regular file. Otherwise it returns the
    * entries that the pattern keeps.
    */
   public static final ArrayList listFiles(String dirPath, String namePattern) {
      ArrayList<File> list = null;
      File dir;
      if (dirPath != null) {
         dir = new File(dirPath);
      } else {
         dir = null;
      }

      if (dir != null && dir.exists()) {
         File[] files = dir.listFiles();
         list = new ArrayList<>();
         if (files != null) {
            // TextUtils.isEmpty is true for both null and "", so a missing pattern keeps every
            // entry.
            if (TextUtils.isEmpty(namePattern)) {
               Collections.addAll(list, Arrays.copyOf(files, files.length));
               return list;
            }

            int length = files.length;
            for (int i = 0; i < length; i++) {
               if (namePattern != null) {
                  File current = files[i];
                  // Pattern.matches must match the whole name, so "crash.*" keeps "crash_1.log"
                  // but not "old_crash.log"; an invalid pattern throws PatternSyntaxException.
                  if (Pattern.matches(namePattern, current.getName())) {
                     list.add(files[i]);
                  }
               }
            }
         }
      }

      return list;
   }

   /**
    * Returns "" for a null path, a missing or unreadable file, or a FileNotFoundException when
    * opening the reader; any other IOException reaches the caller.
    */
   public static final String readTrimmed(String path) throws IOException {
      if (path != null) {
         File file = new File(path);
         if (file.exists() && file.canRead()) {
            try {
               String text = TimeUtil.readText(new FileReader(file), 4096);
               char[] trimChars = {'\n'};
               int end = text.length() - 1;
               int start = 0;
               boolean fromEnd = false;
               // Strips leading and trailing line breaks.
               while (start <= end) {
                  char current = text.charAt(fromEnd ? end : start);
                  int index = 0;
                  while (true) {
                     if (index >= trimChars.length) {
                        index = -1;
                        break;
                     }
                     if (current == trimChars[index]) {
                        break;
                     }
                     index++;
                  }

                  boolean matches = index >= 0;
                  if (!fromEnd) {
                     if (!matches) {
                        fromEnd = true;
                        continue;
                     }
                     start++;
                     continue;
                  }

                  if (!matches) {
                     break;
                  }
                  end--;
               }

               return text.subSequence(start, end + 1).toString();
            } catch (FileNotFoundException e) {
               e.printStackTrace();
               return "";
            }
         }
      }

      return "";
   }

   /**
    * Does nothing when the writer returns no stream; otherwise it copies in 8192-byte chunks until
    * read returns -1. On failure, closeFinally closes the stream and the original exception is
    * rethrown; on success the input, and so the caller's stream, is closed before the output.
    */
   public static final void writeStream(InputStream stream, String path) throws IOException {
      BufferedOutputStream output = writer.openOutputStream(path);
      if (output != null) {
         try {
            BufferedInputStream input;
            if (stream instanceof BufferedInputStream) {
               input = (BufferedInputStream) stream;
            } else {
               input = new BufferedInputStream(stream, 8192);
            }

            try {
               byte[] buffer = new byte[8192];
               for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                  output.write(buffer, 0, read);
               }
            } catch (Throwable e) {
               CloseableKt.closeFinally(input, e);
               throw e;
            }

            input.close();
         } catch (Throwable e) {
            CloseableKt.closeFinally(output, e);
            throw e;
         }

         output.close();
      }
   }

   // Overwrites the file with empty content.
   public static final void truncate(String path) {
      byte[] bytes = "".getBytes(Charsets.UTF_8);
      // IOExceptions, including one from opening the stream, are printed and swallowed, and a null
      // stream is skipped; the write itself adds zero bytes.
      synchronized (writer) {
         try {
            BufferedOutputStream stream = writer.openOutputStream(path);
            if (stream != null) {
               try {
                  stream.write(bytes);
               } catch (Throwable e) {
                  CloseableKt.closeFinally(stream, e);
                  throw e;
               }

               stream.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }
}
