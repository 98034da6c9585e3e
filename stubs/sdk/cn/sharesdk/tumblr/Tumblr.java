// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.tumblr;

public class Tumblr { public static final String NAME = "Tumblr"; }
