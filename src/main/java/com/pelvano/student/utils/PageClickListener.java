/*
 * Switches the sketchpad to the page whose tab was clicked, using the tab's view id, which addPage
 * sets to the zero-based page index.
 */
package com.pelvano.student.utils;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final SketchpadUtil owner;
    PageClickListener(SketchpadUtil owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.currentPage = v.getId();
        owner.selectPage(owner.currentPage);
    }
}
