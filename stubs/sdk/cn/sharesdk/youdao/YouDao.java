// Stand-in for the ShareSDK share/sign-in service (not on any registry): only the members this app calls. Nothing is sent.
package cn.sharesdk.youdao;

public class YouDao { public static final String NAME = "YouDao"; }
