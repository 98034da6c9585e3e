// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.kaixin;

public class KaiXin { public static final String NAME = "KaiXin"; }
