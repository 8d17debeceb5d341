/*
 * Single-method callback contract that hands an int like count to its implementer.
 */
package com.pelritor.theniexpress.API.Interface;

public interface LikeCountInterface {
    public void getLikeCount(int likeCount);
}
