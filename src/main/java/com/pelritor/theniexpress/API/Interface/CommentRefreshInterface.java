/*
 * Single-method callback contract; onRefreshComment takes no arguments and returns nothing.
 */
package com.pelritor.theniexpress.API.Interface;

public interface CommentRefreshInterface {
    public void onRefreshComment();
}
