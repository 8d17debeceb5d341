package com.pelritor.theniexpress.API.Model;

/**
 * A related item of a post: the same fields as a listed one.
 */
public class RelatedPostListModel extends PostListModel {
}
