/*
 * Single-method callback contract; implementers supply what openComment does.
 */
package com.pelritor.theniexpress.API.Interface;

public interface CommentInterface {
    public void openComment();
}
