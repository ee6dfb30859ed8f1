/*
 * Lets a selection page report which picture number the user tapped.
 */
package com.dalrelio.coloringglittergirls.selection;

public interface SelectionFragmentCallback {
    void onImageClick(int picNumber);
}
