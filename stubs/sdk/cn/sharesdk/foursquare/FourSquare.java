// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.foursquare;

public class FourSquare { public static final String NAME = "FourSquare"; }
