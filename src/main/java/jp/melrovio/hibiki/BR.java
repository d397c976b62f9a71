/*
 * Integer ids for bindable data-binding names, numbered from 1 in alphabetical order of the names,
 * with _all at 0 standing for every property at once.
 */
package jp.melrovio.hibiki;

@SuppressWarnings("ALL")
public class BR {
  public static final int _all = 0;

  public static final int backstagePlayerViewModel = 1;

  public static final int detailViewModel = 2;

  public static final int enabled = 3;

  public static final int mainPlayerViewModel = 4;

  public static final int multiPlayerViewModel = 5;

  public static final int playerViewModel = 6;

  public static final int progress = 7;

  public static final int status = 8;

  public static final int title = 9;

  public static final int viewModel = 10;
}
