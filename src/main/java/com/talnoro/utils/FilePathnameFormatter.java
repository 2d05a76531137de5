/*
 * Shortens a path toward a desired length by keeping its first and last components and as many
 * middle components as fit, then replacing the rest with "...".
 */
package com.talnoro.utils;

public class FilePathnameFormatter {

   private static String separator = System.getProperty("file.separator");

   public static String format(String pathname, int desiredLength) {
      String[] tokens = pathname.split("\\" + separator);

      if (tokens.length == 1) {
         // There is nothing to do as there is no file separator, so the path is just the file name
         return pathname;
      }

      // Counts the two separators that always surround the middle part.
      int currentLength = tokens[0].length() + tokens[tokens.length-1].length() + 2;

      String middle = "";

      for (int i = 1; i < tokens.length - 1; ++i) {

         String test = tokens[i];

         if (middle.length() != 0) {
            test = separator + tokens[i];
         }

         // With separator "/", "a/bb/cc/d.txt" and desiredLength 8 start at 8, so "bb" overflows
         // and the result is "a/.../d.txt".
         if (currentLength + test.length() > desiredLength) {
            if (middle != "") {
               test = separator + "...";
            } else {
               test = "...";
            }

            middle += test;
            currentLength += test.length();
            break;
         }

         middle += test;
         currentLength += test.length();
      }

      String output = tokens[0] + separator + (middle != "" ? middle + separator : "") + tokens[tokens.length-1];

      return output;
   }
}
