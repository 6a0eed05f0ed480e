/*
 * Stand-in for the Android debug writer of the renamed build of the Smack XMPP library
 * (de.measite.smack): the file log sink the SDK hands it when file logging is on. The stand-in
 * keeps it and writes nothing to it.
 */
package de.measite.smack;

public class b {

    public static Object a;
}
