/*
 * Starts the GUI application under an English default locale, passing the arguments on.
 */
package com.install4j;

import java.util.Locale;

public class Install4JGUI {

  public static void main(String[] args) {
    Locale.setDefault(new Locale("en"));
    Install4JApplication.createInstance(true);
    Install4JApplication.getInstance().run(args);
  }
}
