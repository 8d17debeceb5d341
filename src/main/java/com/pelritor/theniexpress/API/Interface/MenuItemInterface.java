/*
 * Single-method callback contract that passes one int position to its implementer.
 */
package com.pelritor.theniexpress.API.Interface;

public interface MenuItemInterface {
    public void getCategoryMenuPos(int pos);
}
