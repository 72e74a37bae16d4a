/*
 * Declares an empty module class; its adapter creates instances through newModule.
 */
package mobi.melsanex.android;

public class BootstrapModule {

}
