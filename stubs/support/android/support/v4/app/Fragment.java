/*
 * Stand-in for the Android support library's Fragment (android.support.v4.app.Fragment), which is
 * not on Maven Central. TellaNix only takes fragments as screens and names them by their class.
 */
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment, which carries a screen's lifecycle and views.
 */
public class Fragment {
}
