/*
 * Wraps three java.io.File queries as one-argument Kotlin functions: kind 0 gives exists(), kind 1
 * gives isFile(), and any other kind gives the absolute path, so the shared constants differ only
 * in kind.
 */
package app.crash;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class FileProbe extends Lambda implements Function1 {
   public static final FileProbe EXISTS = new FileProbe(1, 0);
   public static final FileProbe IS_FILE = new FileProbe(1, 1);
   public static final FileProbe ABSOLUTE_PATH = new FileProbe(1, 2);
   // Selects which property of the file the probe returns.
   public final int kind;

   public FileProbe(int arity, int kind) {
      super(arity);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // The argument is cast to File, so a value of any other type throws ClassCastException.
      switch (this.kind) {
         case 0:
            return ((File) value).exists();
         case 1: {
            File file = (File) value;
            return file.isFile();
         }
         default: {
            File file = (File) value;
            return file.getAbsolutePath();
         }
      }
   }
}
