/*
 * Declares an empty public class in the snackbar package with no members.
 */
package app.snackbar;

public class SnackbarDefaults  {
}
