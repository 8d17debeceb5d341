/*
 * Single-method callback contract that receives a post's id and title as strings.
 */
package com.pelritor.theniexpress.API.Interface;

public interface ShareInterface {
    public void onPostShare(String strPostId, String strPostTitle);
}
