// Stand-in for the JPush client's cn.jpush.android.api.TagAliasCallback: the answer to setting an alias and tags.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
